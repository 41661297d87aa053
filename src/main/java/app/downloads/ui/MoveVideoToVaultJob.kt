/*
 * Moves a downloaded video into the app's private files directory, keeping its file name.
 * FileUtils.copyFile writes the new file, and the source is deleted. A vault row is inserted
 * holding the new path, the URL and the former path, and the downloads row is removed. Analytics
 * is logged, then the adapter is notified on the main thread, with true marking a vault move.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsAdapter as AdapterDownloads
import android.view.View
import unnamed.Analytics
import app.ads.FileUtils
import app.download3.EntityDownloads as DownloadEntity
import app.download3.EntityPrivateVault as PrivateVaultEntity
import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves the item into private storage.
 */
class MoveVideoToVaultJob(
    private val view: View,
    private val item: DownloadEntity,
    private val adapter: AdapterDownloads,
    private val file: File
) {

    suspend fun run() {
        val newFile = File(
            view.context.filesDir,
            file.name
        )
        FileUtils.copyFile(file, newFile)
        file.delete()
        Database.getInstance(view.context.applicationContext).privateVaultDao().insert(
            PrivateVaultEntity(
                newFile.absolutePath,
                0,
                url = item.url,
                sourceAbsolutePath = file.absolutePath
            )
        )
        Database.getInstance(view.context.applicationContext).downloadsDao().delete(item)
        Analytics.logEvent("Download Screen", "Video_MovedToPV", "Main")

        // We move to the UI thread only at the very end.
        withContext(Dispatchers.Main) {
            adapter.onStateChanged(true)
        }
    }

}
