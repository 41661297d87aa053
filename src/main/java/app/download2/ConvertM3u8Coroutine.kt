/*
 * Runs a playlist download as foreground work and returns a WorkManager result. It first promotes
 * the worker to the foreground with a progress notification and logs an AppMetrica event. It then
 * fetches the playlist from sourceUrl, parses segment URLs from it and downloads them into path,
 * in that order, since each step consumes the previous one's result. Afterwards it stamps the
 * file's modification time and reports a non-null task as finished. Success is returned only when
 * every step completes; any exception yields failure.
 */
package app.download2

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.services.DownloadWorker
import io.appmetrica.analytics.AppMetrica
import java.io.File
import java.time.Instant
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvertM3u8Coroutine(
    private val path: String,
    private val worker: DownloadWorker,
    private val context: Context,
    private val sourceUrl: String,
    private val task: DownloadEntity?
) {
    suspend fun run(): ListenableWorker.Result {
        // From Q on, the foreground info declares the data-sync service type; older versions pass
        // 0 as the type.
        val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                path.hashCode() + 123545,
                worker.buildDetailedProgressNotification(
                    context,
                    File(path),
                    1,
                    0
                ), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                path.hashCode() + 123545,
                worker.buildDetailedProgressNotification(
                    context,
                    File(path),
                    1,
                    0
                ), 0
            )

        }
        // The returned future is not awaited, so fetching starts without waiting for the
        // foreground promotion to finish.
        worker.setForegroundAsync(foregroundInfo)
        val eventAttributes = HashMap<String, Any>()
        eventAttributes["DownloadProcess_Shown"] = ""
        AppMetrica.reportEvent("Push", eventAttributes)
        // Any exception from fetch, parse, download or the finish callback yields failure instead of
        // propagating.
        return try {
            val playlist = worker.fetchPlaylist(sourceUrl)
            val segmentUrls = worker.parseSegmentUrls(playlist, sourceUrl)
            worker.downloadSegments(segmentUrls, path, context)
            File(path).setLastModified(Instant.now().toEpochMilli())
            // Skipped when task is null; the file is still stamped and success returned.
            task?.let { worker.onDownloadFinished(it) }
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            // Hops to the main thread before reporting the failure.
            withContext(Dispatchers.Main) {
            }
            ListenableWorker.Result.failure()
        }
    }
}
