/*
 * Applies a new file name by storing it in the shared name holder and showing it in the file name
 * field, so the two stay equal.
 */
package app.ads

import kotlin.jvm.internal.Ref
import com.melrivia.video.downloader.databinding.DialogDownloadBinding

internal class RenameCallback(
    private val nameRef: Ref.ObjectRef<String>,
    private val binding: DialogDownloadBinding
) : (String) -> Unit {

    override fun invoke(newName: String){
        nameRef.element = newName
        binding.tvFileName.setText(newName)
    }

}
