/*
 * Resumes the downloads stored with state 1, one entry at a time. Each entry is marked 0 and
 * saved, then fetched in one of two ways: through the App's youtubeDl holder when formatId is set,
 * or with a plain OkHttp GET streamed into entry.absolutePath. Both ways report progress through
 * the shared notification id 123545. The youtubeDl way also writes progress and output lines into
 * SharedPreferences, keyed by the target's absolute path. Every entry ends in onDownloadFinished
 * or onDownloadFailed. DownloadAllProgressTicker repeats the placeholder progress ticker in a form
 * that ActionRunnable can repost.
 */
package app.download2

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.services.DownloadWorkerAll
import app.data.UpdateThrottle
import app.instagram.HttpClientProvider
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import kotlin.jvm.internal.Ref

/**
 * As an extension on DownloadWorkerAll, this gets applicationContext, notificationManager,
 * onDownloadFinished and onDownloadFailed from the worker. It suspends while awaiting the
 * youtubeDl holder, and it blocks the calling thread during execute() and the read loop.
 */
internal suspend fun DownloadWorkerAll.downloadAll() {
            // The list is read once, so rows that reach state 1 after this call are not handled
            // until downloadAll runs again.
            val downloads = Database.getInstance(
                applicationContext
            ).downloadsDao().getByState(1)
            for (entry in downloads) {
                // The new state is stored before any network work starts, so a later getByState(1)
                // query does not return this entry while it runs.
                entry.state0Process1Paused2Finished = 0
                Database.getInstance(applicationContext).downloadsDao()
                    .update(entry)
                // A non-empty formatId sends the entry through youtubeDl; otherwise it is
                // fetched with a plain GET.
                if (!entry.formatId.isNullOrEmpty()) {
                    // This runs before the try below, so an exception from the App cast,
                    // initializeLibs or await is not caught there and ends the whole loop.
                    val youtubeDl = (applicationContext as App).also{ it.initializeLibs() }.youtubeDlHolder.await()
                    try {
                        val youtubeDlRequest = entry.formatId
                        val target = File(entry.absolutePath)
                        // This value is shared by the ticker and the download callback. Until it
                        // reaches 5, the callback leaves the stored progress to the ticker.
                        var oldValueProgress = 0f
                        // Bumps the stored progress once per second until it reaches 5, so the UI shows activity before the first real update
                        fun executeProgress() {
                            if (oldValueProgress < 5f) {
                                oldValueProgress += 1f
                                applicationContext
                                    .getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                                    .edit()
                                    .putFloat(target.absolutePath, oldValueProgress)
                                    .apply()
                                // The posted closure calls itself again on the main thread. The
                                // first call writes 1 at once, then 2, 3, 4 and 5 follow a second
                                // apart, and posting stops after 5.
                                Handler(Looper.getMainLooper()).postDelayed({ executeProgress() }, 1_000)
                            }
                        }
                        executeProgress()
                        // Callbacks for which process.isActive() returns false are dropped before
                        // any preference or notification work.
                        val process = UpdateThrottle()
                        // formatId was checked to be non-empty above, so the !! holds here. The
                        // lambda gets progress, an eta and the current output line for each
                        // update.
                        val requestResult = youtubeDl.download(entry.url, target.absolutePath, youtubeDlRequest!!) { progress, etaInSeconds, line ->
                            if (!process.isActive()) return@download
                            // Real progress is only stored once the ticker is done. For example, a
                            // real 30% reported at second 2 is not stored, and the value stays at
                            // the ticker's 2.
                            if (oldValueProgress >= 5f) {
                                applicationContext
                                    .getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                                    .edit()
                                    .putFloat(target.absolutePath, progress)
                                    .apply()
                            }
                            // The output line is stored on every accepted callback, even while the
                            // ticker still owns the progress value.
                            applicationContext
                                .getSharedPreferences("PrefsYouTubeDL_line", Context.MODE_PRIVATE)
                                .edit()
                                .putString(target.absolutePath, line)
                                .apply()
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On Android 13 and later, without POST_NOTIFICATIONS the callback
                                // stops here. Progress and line are still stored, but no
                                // notification is posted.
                                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return@download
                            }
                            val notificationManager = notificationManager
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // The channel is created by the first callback that finds it
                                // missing; later callbacks reuse it.
                                if (notificationManager.getNotificationChannel("downloadProcessWorker") == null) {
                                    notificationManager.createNotificationChannel(
                                        NotificationChannel(
                                            "downloadProcessWorker",
                                            "Download",
                                            NotificationManager.IMPORTANCE_LOW
                                        ).apply {
                                            enableVibration(false)
                                            setShowBadge(false)
                                        }
                                    )
                                }
                            }
                            val title = target.name
                            // Progress is truncated, not rounded: 42.9 becomes 42 for both the
                            // percent text and the bar, whose max is 100.
                            val progressInt = progress.toInt()
                            val notification = RemoteViews(
                                applicationContext.packageName,
                                R.layout.notification_download_active
                            ).apply {
                                setTextViewText(
                                    R.id.notification_download_active_tv_title,
                                    title
                                )
                                setTextViewText(
                                    R.id.notification_download_active_tv_downloading_info_percents,
                                    "${progressInt}%"
                                )
                                setTextViewText(
                                    R.id.notification_download_active_tv_downloading_info_speed_and_size,
                                    line
                                )
                                setProgressBar(
                                    R.id.notification_download_active_pb,
                                    100,
                                    progressInt,
                                    false
                                )
                            }
                            val builder = NotificationCompat.Builder(applicationContext, "downloadProcessWorker").apply {
                                setSmallIcon(R.drawable.ic_app_launcher)
                                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                                setCustomBigContentView(notification)
                                setContent(notification)
                                // The same RemoteViews serves as the collapsed, custom and
                                // expanded content.
                                setCustomContentView(notification)
                                setContentTitle(applicationContext.getString(R.string.app_name))
                                setOngoing(true)
                                setAutoCancel(false)
                                setPriority(NotificationCompat.PRIORITY_LOW)
                                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                                clearActions()
                            }
                            // Both download ways use id 123545, so each update replaces the
                            // previous notification instead of adding one.
                            notificationManager.notify(123545, builder.build())
                        }
                        when {
                            requestResult.isSuccess -> {
                                // The file's modified time is set to the moment of completion, on
                                // this way and the GET way alike.
                                target.setLastModified(Instant.now().toEpochMilli())
                                onDownloadFinished(entry)
                            }
                            requestResult.isFailure -> {
                                onDownloadFailed(entry)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception thrown by the download or by the progress callback marks
                        // this entry failed, and the loop goes on to the next entry.
                        onDownloadFailed(entry)
                    }
                } else {
                    try {
                        val target = File(entry.absolutePath)
                        // A bare GET with no Range header, so the whole resource is fetched from
                        // the start every time.
                        val requestHttp = Request.Builder().url(entry.url).method("GET", null).build()
                        val response = HttpClientProvider.getClient().newCall(requestHttp).execute()
                        if (response.isSuccessful) {
                            val body = response.body
                            // OkHttp gives -1 when the size is unknown; a null body gives 0.
                            // Either value is passed as is to buildProgressNotification.
                            val length = body?.contentLength() ?: 0L
                            body?.byteStream().use { inputByte ->
                                BufferedInputStream(inputByte).use { inputBuffer ->
                                    FileOutputStream(entry.absolutePath).use { output ->
                                        val data = ByteArray(8192)
                                        // readSize starts at the file's current length;
                                        // FileOutputStream(entry.absolutePath) truncates the file on open, so
                                        // the first delta counts bytes from zero and later deltas
                                        // measure only what was written since the last notification.
                                        var readSize = target.length()
                                        var count = 0
                                        // Starting at 0 makes the first chunk pass the 500 ms
                                        // check, so a notification goes out right after the first
                                        // write.
                                        var progressCurrentTime = 0L
                                        while (inputBuffer.read(data).also { count = it } != -1) {
                                            output.write(data, 0, count)
                                            val progTime = Instant.now().toEpochMilli()
                                            // Notifications are limited to one per 500 ms. For
                                            // example, 1,048,576 bytes written over 512 ms gives
                                            // 1,048,576,000 / 512 = 2,048,000 bytes per second.
                                            if (progTime - progressCurrentTime >= 500) {
                                                // Bytes per second since the last notification (about 0
                                                // for the first, as the time it counts from is 0)
                                                val speed = (target.length() - readSize) * 1000 / (progTime - progressCurrentTime)
                                                // FileOutputStream has no buffer of its own, so
                                                // target.length() counts every byte written so far.
                                                readSize = target.length()
                                                progressCurrentTime = progTime
                                                // Before Android 13 no runtime permission is needed,
                                                // so the notification is posted without a check.
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                                                    ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                                                ) {
                                                    notificationManager.notify(
                                                        123545,
                                                        buildProgressNotification(applicationContext, target, length, speed)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // This is reached only after the use blocks have closed the input and
                            // output streams.
                            target.setLastModified(Instant.now().toEpochMilli())
                            onDownloadFinished(entry)
                        } else {
                            // A non-success response is closed here, since its body is never read.
                            response.close()
                            onDownloadFailed(entry)
                        }
                    } catch (e: Exception) {
                        onDownloadFailed(entry)
                    }
                }
            }
        }

/**
 * The placeholder ticker of [downloadAll] in the form that [ActionRunnable] (kind 0) runs: adds 1
 * to the stored progress of [target] once a second until it reaches 5.
 */
internal object DownloadAllProgressTicker {
    /**
     * The counter is passed as a Ref.FloatRef so that every reposted run changes the same value. A
     * counter at 4.5 writes 5.5 once and then stops, because the next check fails.
     */
    fun reportProgress(progress: Ref.FloatRef, worker: DownloadWorkerAll, target: File) {
        if (progress.element < 5f) {
            progress.element += 1f
            worker.applicationContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                .edit().putFloat(target.absolutePath, progress.element).apply()
            // ActionRunnable gets the same counter, worker and target, so the next run continues
            // from the value just written.
            Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(progress, worker, target, 0), 1_000)
        }
    }
}
