package app.downloads.ui

import android.view.View
import app.ads.Dialogs
import java.io.File

/**
 * Asks for confirmation before deleting; the deletion itself is carried by FileDeleteAction with
 * the captured position.
 */
class FileOptionsClickListener(
    val file: File,
    val holder: AdapterPlayerFiles.ViewHolder,
    val adapter: AdapterPlayerFiles,
    val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        Dialogs.showDeleteConfirmDialog(
            it.context,
            FileDeleteAction(file, holder, adapter, position)
        )
    }
}
