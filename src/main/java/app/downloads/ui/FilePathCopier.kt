/*
 * Permission-result callback: when granted is true, it puts the file's absolute path on the
 * clipboard as plain text. When it is false, it does nothing.
 */
package app.downloads.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import java.io.File

class FilePathCopier(
    private val view: View,
    private val file: File
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            val clipboardManager =
                view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText("File path copied", file.absolutePath)
            clipboardManager.setPrimaryClip(data)
        }
    }
}
