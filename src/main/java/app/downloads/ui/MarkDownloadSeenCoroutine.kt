/*
 * Marks a finished download as watched: it sets the entity's flag and saves it through the
 * downloads DAO on the caller's dispatcher. It then hides the row's unwatched dot on the main
 * thread.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsAdapter as AdapterDownloads
import android.view.View
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.room.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkDownloadSeenCoroutine(
    private val item: DownloadEntity,
    private val holder: AdapterDownloads.FinishedViewHolder
) {

    /**
     * Same as run.
     */
    suspend fun mark() = run()

    suspend fun run() {
        item.isWatched = true
        val context = holder.binding.root.context.applicationContext
        val dao = Database.getInstance(context).downloadsDao()
        dao.update(item)
        withContext(Dispatchers.Main) {
            holder.binding.vDotUnwatched.visibility = View.GONE
        }
    }
}
