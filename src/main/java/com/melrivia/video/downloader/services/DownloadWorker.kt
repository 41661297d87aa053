/*
 * Downloads every queued row of the downloads table as a WorkManager coroutine worker, one child
 * coroutine per row. HLS playlists are fetched segment by segment and joined into one file. Other
 * URLs without a format id are streamed straight to disk, and rows with a format id go to
 * DownloadCoroutine. While a download runs, a foreground notification keyed by the path's hash is
 * refreshed, and progress is written to two SharedPreferences files and to the work's progress
 * data. When a row is found, its result goes to onDownloadFinished or onDownloadError, and the
 * companion exposes these steps with the worker passed in as an argument.
 */
package com.melrivia.video.downloader.services

import app.download2.AvailabilityChannelHelper
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.text.format.Formatter
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.download3.EntityDownloads as DownloadEntity
import app.download2.DownloadCoroutine
import app.download2.ChannelUtils
import app.download2.ChannelUtils as ActivityHost
import app.download2.DownloadChannelHelper
import app.download2.DownloadChannelHelper as VibrationHelper
import app.download2.NotificationHelper as ChannelSetup
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import com.melrivia.video.downloader.utils.NotificationsManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.appmetrica.analytics.AppMetrica
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import app.ads.AdFlags
import app.ads.AdStatsPrefs
import app.ads.FileUtils
import app.ads.LocaleManager
import app.ads.PendingIntentFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics

class DownloadWorker(private val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    /**
     * Up to API 23 the manager is looked up by service name, and above that by class. Both
     * progress builders use it to check whether the process channel exists.
     */
    val notificationManager: NotificationManager = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    } else {
        appContext.getSystemService(NotificationManager::class.java)!!
    }
    /**
     * This flag is shared by every download this worker instance launches. Only the first reported
     * failure among them gets a restart, and every later one marks its row failed.
     */
    var canRetry = true

    override suspend fun doWork(): Result = coroutineScope {
        // Status values used in this class are 1 for queued, 0 for running (set when a download
        // starts), 2 for finished and 3 for failed.
        val activeDownloads = Database.getInstance(applicationContext).downloadsDao().getByState(1)
        Log.d("DownloadWorker", "doWork ${activeDownloads.map { it.url }}")
        // The try wraps only the launching loop. The children keep running after it, and
        // coroutineScope hands back the chosen Result only once all launched children have
        // completed.
        return@coroutineScope try {
            // Rows are downloaded concurrently, each in its own child of this scope, so several
            // foreground notifications and progress entries can be live at once.
            activeDownloads.forEach { download ->
                launch {
                    // URLs containing "m3u8" are treated as HLS playlists and fetched segment by
                    // segment. Everything else is streamed as a single file.
                    // A row with a formatId is downloaded by yt-dlp whatever its URL.
                    if (download.formatId.isNullOrEmpty() && download.url.contains("m3u8")) resumeDownload(download.url, download.absolutePath, appContext)
                    else {
                        // The first foreground notification is posted before any bytes arrive. A
                        // size of 1 and a speed of 0 make it show 0% and "0 B/s".
                        setForegroundAsync(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // The id is the path's hash plus a fixed offset, and Int addition
                                // wraps on overflow. Every later update for the same path reuses
                                // this id, so the notification is replaced in place rather than
                                // stacked.
                                ForegroundInfo(download.path.hashCode() + 123545, buildDetailedProgressNotification(appContext, File(download.path), 1, 0), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                            } else {
                                ForegroundInfo(download.path.hashCode() + 123545, buildDetailedProgressNotification(appContext, File(download.path), 1, 0))
                            }
                        )
                        // One metrics event is sent per non-HLS download started, with an empty
                        // value under the shown key.
                        val stats = hashMapOf<String, Any>()
                        stats["DownloadProcess_Shown"] = ""
                        AppMetrica.reportEvent("Push", stats)
                        // Both branches run inside this child coroutine. DownloadCoroutine is
                        // given this scope, so its work counts toward the scope that doWork waits
                        // on.
                        if (download.formatId.isNullOrEmpty()) downloadFile(download.absolutePath)
                        else DownloadCoroutine(this@DownloadWorker, download.absolutePath).start(this)
                    }
                }
            }
            // Success is returned whatever the per-row outcome was, because failures are recorded
            // on the rows themselves by onDownloadError.
            Result.success()
        } catch (e: Throwable) {
            Result.retry()
        }
    }

    /**
     * Segments are written in list order into one output file, so the result is their
     * byte-for-byte concatenation. With an empty list the loop never runs and no division happens,
     * leaving an empty file.
     */
    suspend fun downloadSegments(segmentUrls: ArrayList<String>, outputPath: String, context: Context) {
        val outputFile = File(outputPath)
        val totalSegments = segmentUrls.size
        Log.d("DownloadWorker", "Total segments: $totalSegments")
        var progress = 0

        try {
            withContext(Dispatchers.IO) {
                // Opening the stream truncates any earlier file at this path, so a restarted HLS
                // download always starts again from its first segment.
                outputFile.outputStream().use { output ->
                    segmentUrls.forEachIndexed { index, url ->
                        output.write(downloadSegmentBytes(url))
                        // Progress counts finished segments, with integer division. For example, 3
                        // of 8 segments gives 300 / 8 = 37, and the last segment always gives 100.
                        progress = (index + 1) * 100 / totalSegments
                        // The text line for HLS holds only the size written so far, because no
                        // speed or total size is known here.
                        saveProgress(outputPath, progress, Formatter.formatFileSize(context, outputFile.length()))
                        // The notification is rebuilt after every segment, so on long playlists
                        // this runs once per segment.
                        setForegroundAsync(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ForegroundInfo(outputPath.hashCode() + 123545, buildProgressNotification(context, outputFile, progress.toFloat()), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                            } else {
                                ForegroundInfo(outputPath.hashCode() + 123545, buildProgressNotification(context, outputFile, progress.toFloat()))
                            }
                        )
                    }
                }
            }
            withContext(Dispatchers.Main) {
                Log.d("DownloadWorker", "All segments downloaded")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                Log.e("DownloadWorker", "Segments download failed", e)
            }
            // Rethrowing lets resumeDownload's catch record the failure on the row.
            throw e
        }
    }

    /**
     * The row is looked up by the absolute path and, when found, marked running before any network
     * call. A missing row does not stop the download, but its result is then not recorded
     * anywhere.
     */
    suspend fun resumeDownload(urlPlaylist: String, fileName: String, context: Context) = run {
        val download = Database.getInstance(context.applicationContext).downloadsDao().getByAbsolutePath(fileName)
        download?.let {
            resetEntityState(it)
        }

        withContext(Dispatchers.IO) {
            try {
                val html = fetchPlaylist(urlPlaylist)
                // A master playlist lists variant playlists instead of segments: its first variant
                // is the playlist that is downloaded.
                val variant = html.lines().firstOrNull { !it.startsWith("#") && it.substringBefore('?').endsWith(".m3u8") }
                    ?.let { URL(URL(urlPlaylist), it).toString() }
                val segmentList = parseSegmentUrls(if (variant != null) fetchPlaylist(variant) else html, variant ?: urlPlaylist)
                downloadSegments(segmentList, fileName, context)
                // This is reached only after every segment has been written, and it sets the row
                // to finished with progress 100.
                download?.let { onDownloadFinished(it) }
            } catch (e: Exception) {
                // Failures from fetching, parsing or writing all land here, passed on as the
                // exception's text. Without a row, the failure is only logged by the callee.
                download?.let { onDownloadError(it, e.toString()) }
            }
        }
    }

    /**
     * Streams a plain URL to the row's absolute path. It returns without doing anything when no
     * row has that path.
     */
    private suspend fun downloadFile(path: String) {
        withContext(Dispatchers.IO) {
            val download = Database.getInstance(applicationContext).downloadsDao().getByAbsolutePath(path)
                ?: return@withContext
            val file = File(path)
            // Marked as running (0), as the HLS and yt-dlp paths do, so the screens show its progress.
            resetEntityState(download)
            // A failure anywhere from opening the connection to the last write goes to
            // onDownloadError, which may call this method again for its one retry.
            try {
                val connection = URL(download.url).openConnection() as HttpURLConnection
                // The length is -1 when the server sends no Content-Length. The percent checks
                // below then report 0 for the whole download.
                val contentSize = connection.contentLength.toLong()
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var lastUpdate = System.currentTimeMillis()
                        var bytesSinceUpdate = 0L
                        // Bytes are copied in 8 KB chunks until the stream reports -1 for its end.
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            bytesSinceUpdate += read
                            val now = System.currentTimeMillis()
                            // Refresh the progress notification about once per second
                            if (now - lastUpdate >= 1000) {
                                // Speed is bytes per second over the window since the last
                                // refresh. For example, 2,000,000 bytes in 1,250 ms gives
                                // 2,000,000 × 1000 / 1250 = 1,600,000 B/s.
                                val speed = bytesSinceUpdate * 1000 / (now - lastUpdate)
                                val notification = buildDetailedProgressNotification(appContext, file, contentSize, speed)
                                // The percent comes from bytes on disk against the reported
                                // length. For example, 4,000,000 of 16,000,000 gives 25, and an
                                // unknown length gives 0. The line reads as speed per second
                                // followed by the size written so far.
                                saveProgress(path, if (contentSize > 0) (file.length() * 100 / contentSize).toInt() else 0,
                                    Formatter.formatFileSize(appContext, speed) + "/s   " + Formatter.formatFileSize(appContext, file.length()))
                                setForegroundAsync(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        ForegroundInfo(path.hashCode() + 123545, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                                    } else {
                                        ForegroundInfo(path.hashCode() + 123545, notification)
                                    }
                                )
                                // The window restarts only after a refresh, so bytes from a final
                                // window under a second are never reported. The finish step sets
                                // 100 instead.
                                lastUpdate = now
                                bytesSinceUpdate = 0L
                            }
                            read = input.read(buffer)
                        }
                    }
                }
                // The file is complete here because both streams have already been closed by their
                // use blocks.
                onDownloadFinished(download)
            } catch (e: Exception) {
                onDownloadError(download, e.toString())
            }
        }
    }

    /**
     * Returns the whole playlist body as text. Any failure is logged and rethrown, so the caller
     * decides what happens to the row.
     */
    suspend fun fetchPlaylist(url: String): String {
        return try {
            val connection = withContext(Dispatchers.IO) {
                URL(url).openConnection()
            }
            (connection as HttpURLConnection).inputStream.bufferedReader().use {
                val html = it.readText()
                withContext(Dispatchers.Main) {
                    Log.d("DownloadWorker", "Playlist loaded")
                }
                html
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Log.e("DownloadWorker", "Playlist loading failed", e)
            }
            // Rethrowing stops resumeDownload before any segment is requested.
            throw e
        }
    }

    /**
     * Builds the HLS progress notification, creating and configuring the process channel on API 26
     * and above the first time it is missing.
     */
    fun buildProgressNotification(context: Context, file: File, progress: Float): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is set up only when the lookup returns null, so settings applied below
            // reach the system only on first creation.
            if (AvailabilityChannelHelper.getProcessChannel(notificationManager) == null) {
                AvailabilityChannelHelper.ensureAvailable()
                val channel = AvailabilityChannelHelper.getProcessChannel()
                ChannelSetup.applyDefaults(channel)
                VibrationHelper.disableVibration(channel)
                ChannelUtils.disableBadge(channel)
                ActivityHost.setDownloadDescription(channel)
                notificationManager.createNotificationChannel(channel)
            }
        }
        val fileName = file.name
        // The float is truncated, so for example 37.9 shows as 37%.
        val intProgress = progress.toInt()
        val collapsedView = RemoteViews(context.packageName, R.layout.notification_download_active).apply {
            setTextViewText(R.id.notification_download_active_tv_title, fileName)
            setTextViewText(R.id.notification_download_active_tv_downloading_info_percents, "$intProgress%")
            // The speed-and-size line is left blank for segment downloads.
            val downloadingInfo = ""
            setTextViewText(R.id.notification_download_active_tv_downloading_info_speed_and_size, downloadingInfo)
            setProgressBar(R.id.notification_download_active_pb, 100, intProgress, false)
        }
        val progressIntent = Intent(context, ActivitySplash::class.java).apply {
            action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_PROCESS"
        }
        // The notification is posted under the channel id "ProcessWorker" in both progress
        // builders.
        return NotificationCompat.Builder(context, "ProcessWorker").apply {
            setSmallIcon(R.drawable.ic_app_launcher)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomBigContentView(collapsedView)
            setContent(collapsedView)
            setCustomContentView(collapsedView)
            setContentTitle(context.getString(R.string.app_name))
            // Being ongoing keeps the progress notification from being swiped away while the
            // worker runs in the foreground.
            setOngoing(true)
            setAutoCancel(true)
            setCategory(NotificationCompat.CATEGORY_PROGRESS)
            setProgress(100, intProgress, false)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            // Request code 6 is shared with the other progress builder, and both use the same
            // intent action, so they resolve to the same PendingIntent.
            setContentIntent(PendingIntent.getActivity(context, 6, progressIntent, PendingIntentFlags.PENDING_INTENT_FLAGS))
        }.build()
    }

    /**
     * Here length is the speed in bytes per second, as downloadFile passes it. contentSize is the
     * server's total, or 1 for the first notification doWork posts.
     */
    fun buildDetailedProgressNotification(context: Context, file: File, contentSize: Long, length: Long): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AvailabilityChannelHelper.getProcessChannel(notificationManager) == null) {
                AvailabilityChannelHelper.ensureAvailable()
                val channel = AvailabilityChannelHelper.getProcessChannel()
                ChannelSetup.applyDefaults(channel)
                VibrationHelper.disableVibration(channel)
                ChannelUtils.disableBadge(channel)
                ActivityHost.setDownloadDescription(channel)
                notificationManager.createNotificationChannel(channel)
            }
        }
        // The percent is taken from the bytes already on disk against the reported size, and a
        // size of 0 is divided by 1 instead. For example, 2.5 MB of 10 MB gives 25.
        // A size of 1 (the placeholder before the first bytes) or -1 (no Content-Length) gives 0.
        val intProgress = if (contentSize > 1) ((file.length() * 100) / contentSize).toInt() else 0
        val collapsedView = RemoteViews(context.packageName, R.layout.notification_download_active).apply {
            setTextViewText(R.id.notification_download_active_tv_title, file.name)
            setTextViewText(R.id.notification_download_active_tv_downloading_info_percents, "$intProgress%")
            // The line reads as speed per second, then the bytes on disk over the total size. The
            // initial notification therefore shows a total of 1 byte.
            val downloadingInfo = Formatter.formatFileSize(context, length) + "/s" +
                    "   ${Formatter.formatFileSize(context, file.length())}/${Formatter.formatFileSize(context, contentSize)}"
            setTextViewText(R.id.notification_download_active_tv_downloading_info_speed_and_size, downloadingInfo)
            setProgressBar(R.id.notification_download_active_pb, 100, intProgress, false)
        }
        val progressIntent = Intent(context, ActivitySplash::class.java).apply {
            action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_PROCESS"
        }
        return NotificationCompat.Builder(context, "ProcessWorker").apply {
            setSmallIcon(R.drawable.ic_app_launcher)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomBigContentView(collapsedView)
            setContent(collapsedView)
            setCustomContentView(collapsedView)
            setContentTitle(context.getString(R.string.app_name))
            setOngoing(true)
            setAutoCancel(true)
            setCategory(NotificationCompat.CATEGORY_PROGRESS)
            setProgress(100, intProgress, false)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            setContentIntent(PendingIntent.getActivity(context, 6, progressIntent, PendingIntentFlags.PENDING_INTENT_FLAGS))
        }.build()
    }

    /**
     * Reads one segment fully into memory before returning it. A failure is logged and rethrown,
     * so one bad segment stops the whole HLS download.
     */
    suspend fun downloadSegmentBytes(url: String): ByteArray {
        return try {
            val connection = withContext(Dispatchers.IO) {
                URL(url).openConnection()
            }
            // The input stream is closed right after the body is read. The connection itself is
            // not explicitly disconnected.
            val bytes = (connection as HttpURLConnection).inputStream.readBytes()
            connection.inputStream.close()
            withContext(Dispatchers.Main) {
                Log.d("DownloadWorker", "Segment downloaded")
            }
            bytes
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Log.e("DownloadWorker", "Segment download failed", e)
            }
            throw e
        }
    }

    fun parseSegmentUrls(html: String, baseUrl: String): ArrayList<String> {
        val segmentUrls = arrayListOf<String>()

        html.lines().forEach { line ->
            if (line.substringBefore('?').endsWith(".ts")) {
                val fullUrl = if (!line.startsWith("http")) {
                    URL(URL(baseUrl), line).toString()
                } else {
                    line
                }
                segmentUrls.add(fullUrl)
            }
        }
        return segmentUrls
    }

    /**
     * Progress where the screens read it: the percent and a text line under the file's absolute
     * path (PrefsYouTubeDL_progress, PrefsYouTubeDL_line) and the work's "progress".
     */
    private fun saveProgress(path: String, percent: Int, line: String) {
        // Normalising to the absolute path keeps the key identical to the one onDownloadFinished
        // uses when it writes 100.
        val key = File(path).absolutePath
        appContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit().putFloat(key, percent.toFloat()).apply()
        appContext.getSharedPreferences("PrefsYouTubeDL_line", Context.MODE_PRIVATE).edit().putString(key, line).apply()
        // The integer percent is also published as the work's progress, so observers of this
        // WorkInfo see it next to the preference values.
        setProgressAsync(workDataOf("progress" to percent))
    }

    // The static form in which the download coroutines and continuations call the worker's steps
    companion object {
        /**
         * These wrappers only forward to the instance methods. Each takes the worker first except
         * onDownloadFinished, which takes the download first.
         */
        suspend fun updateDownloadingState(worker: DownloadWorker, fileName: String, isDownloading: Boolean) = worker.updateDownloadingState(fileName, isDownloading)
        @JvmStatic suspend fun onDownloadError(worker: DownloadWorker, download: DownloadEntity, e: String) = worker.onDownloadError(download, e)
        @JvmStatic suspend fun onDownloadFinished(download: DownloadEntity, worker: DownloadWorker) = worker.onDownloadFinished(download)
        @JvmStatic suspend fun downloadSegments(worker: DownloadWorker, segmentUrls: ArrayList<String>, outputPath: String, context: Context) =
            worker.downloadSegments(segmentUrls, outputPath, context)
        @JvmStatic suspend fun resumeDownload(worker: DownloadWorker, urlPlaylist: String, fileName: String, context: Context) =
            worker.resumeDownload(urlPlaylist, fileName, context)
        @JvmStatic suspend fun fetchPlaylist(worker: DownloadWorker, url: String) = worker.fetchPlaylist(url)
        @JvmStatic suspend fun downloadSegmentBytes(worker: DownloadWorker, url: String) = worker.downloadSegmentBytes(url)
        fun buildProgressNotification(worker: DownloadWorker, context: Context, file: File, progress: Float) = worker.buildProgressNotification(context, file, progress)
        fun buildDetailedProgressNotification(worker: DownloadWorker, context: Context, file: File, contentSize: Long, length: Long) =
            worker.buildDetailedProgressNotification(context, file, contentSize, length)
    }

    /**
     * Only logs the state; no row or preference is changed here.
     */
    suspend fun updateDownloadingState(fileName: String, isDownloading: Boolean) {
        withContext(Dispatchers.Default) {
            Log.d("DownloadWorker", "Downloading state of $fileName: $isDownloading")
        }
    }

    /**
     * Mutates the passed entity in place and then persists it, so the caller's object and the
     * stored row both read status 0.
     */
    suspend fun resetEntityState(entity: DownloadEntity) {
        entity.status = 0
        Database.getInstance(applicationContext).downloadsDao().update(entity)
    }

    /**
     * Every error is logged twice, once here and once after handling, unless its text contains
     * "Job".
     */
    suspend fun onDownloadError(download: DownloadEntity, e: String) {
        Log.d("DownloadsError", e)
        // Errors whose text contains "Job" (the job was cancelled) are neither reported nor
        // retried, and the entity's status is left unchanged.
        if (!e.contains("Job")) {
            // The metrics payload nests the error text as a key mapped to the URL, under
            // "Downloading_Error".
            val stats = mapOf(e to download.url)
            AppMetrica.reportEvent("Main", mapOf("Downloading_Error" to stats))

            // The first qualifying failure restarts the download once (a yt-dlp row by yt-dlp,
            // which then takes its IPv4 variant). After that, failures set status 3. An HLS
            // entity retried here is fetched as segments again.
            if (canRetry) {
                // The flag is cleared before the retry starts. If the retry fails in turn, that
                // failure reaches the status-3 branch instead of retrying again.
                canRetry = false
                // The branch choice mirrors doWork, so a row is retried the way it was first
                // tried. The retry runs inside this call, which returns only when the retry itself
                // ends.
                if (download.formatId.isNullOrEmpty() && download.url.contains("m3u8")) resumeDownload(download.url, download.absolutePath, appContext)
                else if (download.formatId.isNullOrEmpty()) downloadFile(download.absolutePath)
                else coroutineScope { DownloadCoroutine(this@DownloadWorker, download.absolutePath).start(this) }
            } else {
                // Status 3 is persisted on the shared entity object, and no progress preference is
                // cleared.
                download.status = 3
                Database.getInstance(applicationContext).downloadsDao().update(download)
            }
            Log.d("DownloadsError", e)
        }
    }

    /**
     * Marks the row finished, publishes 100% progress, and tells the app's dependency. It then
     * sends the analytics events, updates download counters and schedules reminders, and posts a
     * completion notification.
     */
    suspend fun onDownloadFinished(download: DownloadEntity) {
        download.status = 2
        Database.getInstance(applicationContext).downloadsDao().update(download)
        // 100 is written directly here, because the last progress refresh in downloadFile can stop
        // below 100.
        appContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit()
            .putFloat(File(download.absolutePath).absolutePath, 100f).apply()
        val app = appContext.applicationContext as App
        val viewModel = app.dependency
        // The app's dependency receives the finished entity, which already has status 2 set.
        viewModel.sendEndedEntity(download)

        // The event name depends on whether the row came from the browser.
        Analytics.sendEvent("Download Screen", if (!download.isFromBrowser) "fb_tt_inst_downloaded" else "Video_Downloaded", "Main")
        val context = applicationContext
        val lastDownloadedTime: Long = Instant.now().toEpochMilli()
        // commit writes synchronously, so the time is stored before the notification work that
        // follows is scheduled.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
            .putLong("timeLastDownloaded", lastDownloadedTime).commit()

        // Exactly one of the two scheduling paths runs, based on the same flag: scheduled
        // notification work when it is set, or the not-downloaded notice when it is not. The
        // unwatched notice is sent either way.
        if (AdFlags.isNewPushOneDay()) {
            NotificationsManager.scheduleNotificationWork(appContext)
        }
        NotificationsManager.notifyUnwatched(context)

        if (!AdFlags.isNewPushOneDay()) {
            NotificationsManager.notifyNotDownloaded(context)
        }

        FirebaseAnalytics.getInstance(context).logEvent("Video_Downloaded_Ok", null)

        // The counter is written as the AdStatsPrefs value plus one. The milestone checks below
        // read it again after this write.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
            .putInt("countVideoDownloaded", AdStatsPrefs.getCountVideoDownloaded(context) + 1).apply()

        // Milestone events are sent only while the stored first-day date equals today's date. A
        // missing date reads as "" and never matches.
        if (context.getSharedPreferences(
                "prefs",
                Context.MODE_PRIVATE
            ).getString("dateFirstDay", "")!! == FileUtils.getCurrentDate()
        ) {
            // On the first day only counts 1, 3, 5 and 10 send an event, named by the count, for
            // example "video_dwnld_3".
            if (AdStatsPrefs.getCountVideoDownloaded(context) == 1 || AdStatsPrefs.getCountVideoDownloaded(
                    context
                ) == 3 || AdStatsPrefs.getCountVideoDownloaded(
                    context
                ) == 5 || AdStatsPrefs.getCountVideoDownloaded(context) == 10
            ) {
                FirebaseAnalytics.getInstance(context)
                    .logEvent(
                        "video_dwnld_" + AdStatsPrefs.getCountVideoDownloaded(context),
                        null
                    )
            }
        }

        val event = "DownloadComplete_Shown"

        // Epoch milliseconds cut to an Int keep the low 32 bits. Completions at different
        // milliseconds usually get different ids, so they stack rather than replace each other.
        val notificationId = Instant.now().toEpochMilli().toInt() // Notification id from the current time

        val name = File(download.path).name

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This flag picks both the channel and the priority. When it is true, the default
            // importance and a quieter channel are used; when false, high importance is used.
            val pendingFlag = (context.applicationContext as App).pendingFlag
            // The notification with id 3 is removed before the completion notice is posted.
            notificationManager.cancel(3)
            if (pendingFlag) {
                channelId = "VideoDownloaderForeground1"
            } else {
                channelId = "VideoDownloaderBackground"
            }

            val importance = if (pendingFlag) {
                NotificationManager.IMPORTANCE_DEFAULT
            } else {
                NotificationManager.IMPORTANCE_HIGH
            }

            // A channel is created only if its id is missing. Android keeps the importance of an
            // existing channel, so the value chosen above applies only on first creation.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                AvailabilityChannelHelper.ensureAvailable()
                val channel = ChannelUtils.createChannel(channelId, channelId, importance)
                if (pendingFlag) {
                    VibrationHelper.disableVibration(channel)
                    ChannelUtils.disableBadge(channel)
                    ActivityHost.setDownloadDescription(channel)
                }
                channel.description = channelId
                notificationManager.createNotificationChannel(channel)
            }
        } else {
            // Below API 26 this id is passed to the builder but no channel is created.
            channelId = "downloadFinished"
        }

        val view = RemoteViews(
            context.packageName,
            R.layout.notification_download_finished_new
        )

        // Only the button label uses the saved-locale resources; the title and app name use the
        // plain context.
        val localizedContext = LocaleManager.applySavedLocale(context)
        val resources = localizedContext.resources

        view.setTextViewText(R.id.tv_title_finished, name)
        view.setTextViewText(
            R.id.notification_download_finished_tv_view,
            resources.getString(R.string.play)
        )

        val downloadFinishedIntent =
            Intent(
                context,
                ActivitySplash::class.java
            ).apply {
                action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_FINISHED"
            }
        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_app_launcher)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomContentView(view)
            setContentTitle(context.getString(R.string.app_name))
            setContentText(name)
            setOngoing(false)
            setAutoCancel(true)
            // The priority mirrors the channel importance chosen above, which is what takes effect
            // on versions without channels.
            setPriority(
                if (!(context.applicationContext as App).pendingFlag) NotificationCompat.PRIORITY_HIGH
                else NotificationCompat.PRIORITY_DEFAULT
            )
            // Request code 7 differs from the progress notifications' 6, so this PendingIntent
            // carries its own action and does not replace theirs.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    7,
                    downloadFinishedIntent,
                    PendingIntentFlags.PENDING_INTENT_FLAGS
                )
            )
        }
        notificationManager.notify(notificationId, builder.build())

        // When pushes are disabled, a separate event name is used, though the notification has
        // already been posted.
        val eventName = if (AdFlags.isPushDisabled()) {
            "DownloadComplete_Shown_no_push"
        } else {
            event
        }
        Analytics.sendEvent(eventName, "", "Push")
    }
}

// The download row's path and status
private val DownloadEntity.path: String get() = absolutePath
/**
 * Every status read or write in this class goes through this property straight to the entity's
 * field. The value set here is therefore what the following update() persists.
 */
private var DownloadEntity.status: Int
    get() = state0Process1Paused2Finished
    set(value) { state0Process1Paused2Finished = value }
