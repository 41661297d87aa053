/*
 * Handles a choice from the popup menu of a finished download row by matching the picked item's
 * title against string resources. Moving to the private folder launches MoveVideoToVaultJob on the
 * IO dispatcher in the adapter's lifecycleScope. Delete first asks for confirmation, and only then
 * runs RemoveVideoAction. Share and download path hand the file to FileUtils and Dialogs. Only
 * move and delete report the click as consumed.
 */
package app.downloads.ui

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import app.ads.Dialogs
import app.ads.FileUtils
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileMenuClickListener(
    private val view: View,
    private val entity: DownloadEntity,
    private val viewHolder: DownloadsAdapter.FinishedViewHolder,
    private val adapter: DownloadsAdapter,
    private val file: File,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Items are matched by title, not by id, so the menu titles must come from these same
        // string resources or the click falls to the else branch.
        when (item.title) {
            view.context.getString(R.string.move_to_private_folder) -> {
                // The move runs on the IO dispatcher in the adapter's lifecycleScope, off the
                // main thread.
                adapter.lifecycleScope.launch(Dispatchers.IO) {
                    MoveVideoToVaultJob(view, entity, adapter, file).run()
                }
                return true
            }

            view.context.getString(R.string.delete) -> {
                // RemoveVideoAction is built and invoked only inside the confirmation callback, so
                // dismissing the dialog leaves the file untouched.
                Dialogs.showDeleteConfirmDialog(view.context) {
                    RemoveVideoAction(
                        view,
                        entity,
                        viewHolder,
                        adapter,
                        file,
                    ).invoke()
                }
                return true
            }

            view.context.getString(R.string.share) -> {
                FileUtils.shareFile(view.context, file)
                return false
            }

            view.context.getString(R.string.download_path) -> {
                // The view's context must be an AppCompatActivity, otherwise this cast throws.
                Dialogs.showFilePath(file.absolutePath, view.context as AppCompatActivity) {
                    // The value the dialog passes to its callback is forwarded unchanged to
                    // FilePathCopier together with the file.
                    FilePathCopier(
                        view,
                        file,
                    ).invoke(it)
                }
                return false
            }

            else -> {
                return false
            }
        }
    }
}
