/*
 * Deletes a downloaded video's file and its downloads table row, then notifies the adapter on the
 * main thread.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsAdapter as AdapterDownloads
import android.view.View
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteVideoJob(
    private val view: View,
    private val item: DownloadEntity,
    private val adapter: AdapterDownloads,
    private val file: File
) {

    /**
     * File and database steps run on the caller's dispatcher, IO when started by
     * RemoveVideoAction; only the adapter call moves to Main, where false marks a deletion.
     */
    suspend fun run() {
        file.delete()
        Database.getInstance(view.context.applicationContext).downloadsDao()
            .delete(item)

        withContext(Dispatchers.Main) {
            adapter.onStateChanged(false)
        }
    }

}
