/*
 * Opens the shared delete-confirmation dialog for one file in the player files list, giving it a
 * FileDeleteAction built from the file, its holder, the adapter and the list position.
 */
package app.downloads.ui

import app.downloads.ui.PlayerFilesAdapter as AdapterPlayerFiles
import app.downloads.ui.DeleteFileAction as FileDeleteAction
import android.view.View
import app.ads.Dialogs
import java.io.File

class FileOptionsClickListener(
    val file: File,
    val holder: AdapterPlayerFiles.FileViewHolder,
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
