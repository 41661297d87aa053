/*
 * A click first passes the file to the adapter's onFileClick, then launches
 * MarkDownloadSeenCoroutine on the IO dispatcher in the adapter's lifecycleScope, so the record
 * update runs off the click thread after the file is handed over.
 */
package app.downloads.ui

import android.view.View
import app.download3.EntityDownloads as DownloadEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

// Opens a finished download and then updates its record in the background.
class FinishedItemClickListener(
    val owner: DownloadsAdapter,
    val file: File,
    val entity: DownloadEntity,
    val holder: DownloadsAdapter.FinishedViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.onFileClick(file)
        owner.lifecycleScope.launch(Dispatchers.IO) {
            MarkDownloadSeenCoroutine(entity, holder).mark()
        }
    }
}
