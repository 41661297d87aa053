/*
 * Keeps the chosen file name and its on-screen label in step whenever a new name is supplied.
 */
package app.ads

import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import kotlin.jvm.internal.Ref

private class NameChangeListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val binding: DialogDownloadBinding
) : (String) -> Unit {
    override fun invoke(newName: String) {
        nameRef.element = newName
        binding.tvFileName.text = newName
    }
}
