/*
 * Runs one download for a stored row, found by its path key, either as a plain HTTP GET streamed
 * to the row's file when the row has no format id or through youtubeDl when it has one. Both
 * routes mark the page URL as downloading, and on success stamp the file's modified time, clear
 * that state and call onDownloadFinished, while failures go to onDownloadError. Progress reaches
 * the rest of the app through two SharedPreferences files keyed by the file's absolute path, a
 * WorkManager progress value and a notification whose id is the path's hash plus 123545. On the
 * HTTP route a poller coroutine samples the file size every 500 ms while a shared boolean flag
 * stays set. On the youtubeDl route, callbacks gated by UpdateThrottle publish progress.
 */
package app.download2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.workDataOf
import app.data.UpdateThrottle
import app.download3.EntityDownloads as DownloadEntity
import app.ui.NotificationPermissionChecker
import app.instagram.HttpClientProvider
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.services.DownloadWorker
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import app.misc.WorkRunnable
import unnamed.Analytics

/**
 * One instance handles one download, and videoId is used as the absolute-path key of the row to
 * look up.
 */
internal class DownloadCoroutine(private val worker: DownloadWorker, private val videoId: String) {

    /**
     * Returns without reporting anything if no row matches videoId. The poller is launched in the
     * caller's scope, so it can outlive this call until it sees the flag cleared or the scope
     * cancelled.
     */
    suspend fun start(coroutineScope: CoroutineScope) {
        val context = worker.applicationContext

        // Get download entity from videoId
        val downloadEntity = Database.getInstance(context).downloadsDao().getByAbsolutePath(videoId) ?: return

        worker.resetEntityState(downloadEntity)
        Analytics.logEvent("Download Screen", if (downloadEntity.isFromBrowser) "Video_Download_Start" else "fb_tt_inst_Download_Start", "Main")
        // The page URL is the key for the downloading state, and false is set here only on the two
        // success paths. Error paths hand off to onDownloadError instead.
        DownloadWorker.updateDownloadingState(worker, downloadEntity.urlPage, true)
        try {
            val formatId = downloadEntity.formatId
            val videoUrl = downloadEntity.urlPage


            // A null or empty format id selects the direct HTTP route, and any other value goes to
            // youtubeDl.
            if (formatId.isNullOrEmpty()) {
                Log.d("DownloadWorker", "No formatId found for $videoId.")
                val client = HttpClientProvider.getClient()
                Log.d("DownloadWorker", "Downloading $videoUrl.")
                val call = client.newCall(Request.Builder().url(videoUrl).method("GET", null).build())
                // The blocking OkHttp execute runs on the IO dispatcher so the calling coroutine's
                // thread is not held.
                val execute = withContext(Dispatchers.IO) { call.execute() }
                if (execute.isSuccessful) {
                    val responseBody = execute.body
                    // OkHttp reports -1 when the length is unknown, and this is null when there is
                    // no body. The poller treats both as no total.
                    val contentLength = responseBody?.contentLength()
                    val inputStream = responseBody?.source()?.inputStream()

                    // This flag is shared with the poller and is the only signal that stops it,
                    // apart from scope cancellation.
                    val isDownloading = Ref.BooleanRef().apply { element = true }

                    inputStream.use {
                        BufferedInputStream(inputStream).use { input ->
                            FileOutputStream(downloadEntity.absolutePath).use { output ->
                                BufferedOutputStream(output).use { output ->
                                    val totalBytes = contentLength

                                    // Measured after the file has been opened for writing
                                    val downloadedBytes = Ref.LongRef().apply {
                                        // FileOutputStream opened without append truncates the
                                        // file, so this starting size is normally 0, and the
                                        // poller measures growth from it.
                                        element = File(downloadEntity.absolutePath).length()
                                    }

                                    // Start progress tracking in parallel
                                    coroutineScope.launch {
                                        ProgressPollCoroutine(isDownloading, worker, downloadEntity, totalBytes, downloadedBytes).poll(this)
                                    }
                                    // The copy uses 128 KiB per read, and read returns -1 only at
                                    // end of stream.
                                    val buffer = ByteArray(1024 * 128)
                                    var bytesRead: Int
                                    try {
                                        while (input.read(buffer).also { bytesRead = it } != -1) {
                                            output.write(buffer, 0, bytesRead)
                                        }
                                    } finally {
                                        // Cleared before the streams close; the poller checks it every
                                        // 500 ms, so it may post one more update after the copy ends.
                                        // A failed read or write clears it too, which ends the poller.
                                        isDownloading.element = false
                                    }
                                }
                            }
                        }
                    }
                    // The modified time is set after all streams are closed, so it marks the end
                    // of the write.
                    File(downloadEntity.absolutePath).setLastModified(Instant.now().toEpochMilli())
                    DownloadWorker.updateDownloadingState(worker, videoUrl, false)
                } else {
                    // The unread body is closed here because no use block takes it on this path.
                    // The HTTP status message becomes the error text.
                    execute.close()
                    DownloadWorker.onDownloadError(worker, downloadEntity, execute.message)
                    return
                }
            } else {
                Log.d("DownloadWorker", "formatId found for $formatId for $videoId.")
                // Prepare youtubedl
                val application = (worker.applicationContext as App)
                // The libraries must be initialised before awaiting the holder, which suspends
                // until youtubeDl is ready.
                application.initializeLibs()
                val youtubeDl = application.youtubeDlHolder.await()
                // This progress value is shared by trackProgress and both callbacks. It holds the
                // placeholder count, not the real percent, and callbacks store real percents only
                // once it reaches 5.
                val progress = Ref.FloatRef()
                val speedLimit = UpdateThrottle()

                trackProgress(downloadEntity, progress, worker)

                // When canRetry is true the download passes the row's cookies, and otherwise the
                // IPv4 variant runs without them. Both get an identical callback.
                val canRetry = (worker.canRetry)
                val returnValue = if (canRetry) {
                    youtubeDl.download(
                        videoUrl,
                        File(downloadEntity.absolutePath).absolutePath,
                        formatId, downloadEntity.cookieString, DownloadProgressCallback(speedLimit, progress, worker, downloadEntity.absolutePath))
                } else {
                    youtubeDl.downloadIpv4(
                        videoUrl,
                        downloadEntity.absolutePath,
                        formatId,
                        Ipv4ProgressCallback(speedLimit, progress, worker, downloadEntity.absolutePath)
                    )
                }
                if (returnValue.isFailure) {
                    // A failure without a message is reported with an empty string.
                    val error = returnValue.exceptionOrNull()?.message ?: ""
                    DownloadWorker.onDownloadError(worker, downloadEntity, error)
                    return
                }

                File(downloadEntity.absolutePath).setLastModified(Instant.now().toEpochMilli())
                DownloadWorker.updateDownloadingState(worker, videoUrl, false)
            }

            DownloadWorker.onDownloadFinished(downloadEntity, worker)
        } catch (e: java.lang.Exception) {
            val error = e.message ?: ""
            DownloadWorker.onDownloadError(worker, downloadEntity, error)
        }
    }


    /**
     * Receives yt-dlp's progress percent and its progress line; the row's path is both the File
     * and the preferences key.
     */
    class DownloadProgressCallback(private val allowSpeedLimit: UpdateThrottle, private val progress: Ref.FloatRef, private val worker: DownloadWorker, private val path: String) : Function3<Float, Long, String, Unit> {
        /**
         * Only calls that pass the throttle do anything, so skipped calls are dropped and not
         * queued. The percent is truncated for WorkManager, so 42.9 is published as 42.
         */
        override fun invoke(percent: Float, etaInSeconds: Long, line: String) {
            val file = File(path)

            if (allowSpeedLimit.shouldUpdate()) {
                // Below 5 the placeholder written by trackProgress stays in the progress
                // preferences. The progress line is stored regardless.
                if (progress.element >= 5.0f) {
                    worker.applicationContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit().putFloat(file.absolutePath, percent).apply()
                }
                worker.applicationContext.getSharedPreferences("PrefsYouTubeDL_line", Context.MODE_PRIVATE).edit().putString(file.absolutePath, line).apply()

                val progressData = workDataOf("progress" to percent.toInt())
                worker.setProgressAsync(progressData)
                // Update notification progress and desc
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || NotificationPermissionChecker.checkPermission(worker.applicationContext) == PackageManager.PERMISSION_GRANTED) {
                    // The same id is used by the poller, so each update replaces the previous
                    // notification for this file instead of adding one.
                    val id = file.absolutePath.hashCode() + 123545
                    val notification = DownloadWorker.buildProgressNotification(worker, worker.applicationContext, file, percent)
                    worker.notificationManager.notify(id, notification)
                }
            }
        }
    }

    /**
     * Behaves exactly like DownloadProgressCallback and serves the downloadIpv4 route.
     */
    class Ipv4ProgressCallback(private val allowSpeedLimit: UpdateThrottle, private val progress: Ref.FloatRef, private val worker: DownloadWorker, private val path: String) : Function3<Float, Long, String, Unit> {
        override fun invoke(percent: Float, etaInSeconds: Long, line: String) {
            val file = File(path)

            if (allowSpeedLimit.shouldUpdate()) {
                if (progress.element >= 5.0f) {
                    worker.applicationContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit().putFloat(file.absolutePath, percent).apply()
                }
                worker.applicationContext.getSharedPreferences("PrefsYouTubeDL_line", Context.MODE_PRIVATE).edit().putString(file.absolutePath, line).apply()

                val progressData = workDataOf("progress" to percent.toInt())
                worker.setProgressAsync(progressData)
                // Update notification progress and desc
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || NotificationPermissionChecker.checkPermission(worker.applicationContext) == PackageManager.PERMISSION_GRANTED) {
                    val id = file.absolutePath.hashCode() + 123545
                    val notification = DownloadWorker.buildProgressNotification(worker, worker.applicationContext, file, percent)
                    worker.notificationManager.notify(id, notification)
                }
            }
        }
    }


    companion object {
        // Stores a small placeholder progress and schedules a follow-up update one second later
        @JvmStatic
        fun trackProgress(
            download: DownloadEntity,
            progress: Ref.FloatRef,
            worker: DownloadWorker
        ) {
            val file = File(download.absolutePath)

            // Each call raises the placeholder by 1 and stores it, so a first call from 0 stores
            // 1.0. Once the value is 5 or more, nothing is written or scheduled.
            if (progress.element < 5.0f) {
                progress.element = progress.element + 1.0f

                worker.applicationContext.getSharedPreferences(
                    "PrefsYouTubeDL_progress",
                    Context.MODE_PRIVATE
                ).edit().putFloat(file.absolutePath, progress.element).apply()
                // The follow-up runs on the main thread after 1000 ms and receives the same shared
                // progress holder.
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        WorkRunnable(
                            download, progress, worker
                            , 5
                        ), 1000L
                    )
            }
        }
    }

    /**
     * Polls the growing file while the copy loop runs and turns size changes into a notification
     * and a stored percent.
     */
    class ProgressPollCoroutine(private val isDownloading: Ref.BooleanRef,
                                private val worker: DownloadWorker,
                                private val download: DownloadEntity,
                                private val contentLength: Long?,
                                private val downloadedBytes: Ref.LongRef) {

        suspend fun poll(coroutineScope: CoroutineScope): Unit {
            // If the copy has already ended before the poller starts, it posts nothing.
            if (!isDownloading.element) return


            // A cancelled scope ends polling without a final update.
            if (coroutineScope.isActive) {
                delay(500)
            } else {
                return
            }

            while (true) {
                val context = worker.applicationContext
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || NotificationPermissionChecker.checkPermission(context) == PackageManager.PERMISSION_GRANTED) {

                    val file = File(download.absolutePath)
                    val filename = file.name
                    if (filename.isNotBlank()) {
                        // Without a known length the notification is built with a total of 0.
                        val totalBytes = contentLength ?: 0L
                        val downloadId = download.absolutePath.hashCode() + 123545
                        // Growth since the last sample, doubled because samples are 500 ms apart,
                        // gives bytes per second. For example, 300,000 new bytes becomes 600,000.
                        val notification = DownloadWorker.buildDetailedProgressNotification(worker, worker.applicationContext, File(download.absolutePath), totalBytes, 2L * (File(download.absolutePath).length() - downloadedBytes.element))
                        worker.notificationManager.notify(downloadId, notification)
                    }
                    // Percent of the expected length, e.g. 5,000,000 of 20,000,000 bytes gives 25.
                    // Without a known length (-1, or an empty body) no percent is stored.
                    if (contentLength != null && contentLength > 0) {
                        val progressPercent = (File(download.absolutePath).length() * 100 / (contentLength ?: 0L)).toInt()
                        val absolutePath = File(download.absolutePath).absolutePath
                        worker.applicationContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit().putFloat(absolutePath, progressPercent.toFloat()).apply()
                    }
                    // This sets the baseline for the next sample. It is refreshed only when the
                    // notification branch ran, so after a denied-permission pass the next delta
                    // spans more than 500 ms.
                    downloadedBytes.element = File(download.absolutePath).length()
                }
                if (!isDownloading.element) return

                if (coroutineScope.isActive) {
                    delay(500)
                } else {
                    return
                }
            }
        }
    }
}

