package app.download2

import android.content.Context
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
        // Only the second argument differs: 1 from API 29, 0 below.
        val foregroundInfo = if (Build.VERSION.SDK_INT >= 29) {
            ForegroundInfo(
                path.hashCode() + 123545,
                worker.buildDetailedProgressNotification(
                    context,
                    File(path),
                    1,
                    0
                ), 1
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
        worker.setForegroundAsync(foregroundInfo)
        // Reported before any download starts, whatever the outcome.
        val eventAttrs2 = HashMap<String, Any>()
        eventAttrs2["DownloadProcess_Shown"] = ""
        AppMetrica.reportEvent("Push", eventAttrs2)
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
