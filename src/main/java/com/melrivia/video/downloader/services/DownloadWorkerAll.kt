/*
 * A WorkManager coroutine worker whose doWork runs downloadAll and then reports success. The two
 * outcome methods write a download's final state (2 finished, 3 failed) to the database and remove
 * the shared progress notification 123545. buildProgressNotification renders one file's progress
 * as a custom notification on a low-importance channel that it creates on first use.
 */
package com.melrivia.video.downloader.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.format.Formatter
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.download2.downloadAll
import app.download3.EntityDownloads
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import java.io.File

/**
 * Runs the queued downloads one after another ([downloadAll]): a row with a formatId through
 * yt-dlp, any other as a plain GET. All of them share one progress notification (id 123545) on
 * the "downloadProcessWorker" channel.
 */
class DownloadWorkerAll(private val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    val notificationManager: NotificationManager = appContext.getSystemService(NotificationManager::class.java)!!

    override suspend fun doWork(): Result {
        // Success is returned whenever downloadAll returns; an exception it throws is left to
        // WorkManager.
        downloadAll()
        return Result.success()
    }

    suspend fun onDownloadFinished(download: EntityDownloads) {
        download.state0Process1Paused2Finished = 2
        Database.getInstance(appContext).downloadsDao().update(download)
        // The progress entry is keyed by the file's absolute path and set to 100, so anything
        // reading these prefs sees the file as complete.
        appContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit()
            .putFloat(File(download.absolutePath).absolutePath, 100f).apply()
        notificationManager.cancel(123545)
    }

    suspend fun onDownloadFailed(download: EntityDownloads) {
        download.state0Process1Paused2Finished = 3
        Database.getInstance(appContext).downloadsDao().update(download)
        notificationManager.cancel(123545)
    }

    /** [speed] is in bytes per second; the percent is 0 while [total] is unknown (0 or -1). */
    fun buildProgressNotification(context: Context, file: File, total: Long, speed: Long): Notification {
        // Channels exist only from API 26; checking first avoids recreating the channel on every
        // progress update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel("downloadProcessWorker") == null
        ) {
            notificationManager.createNotificationChannel(
                NotificationChannel("downloadProcessWorker", "Download", NotificationManager.IMPORTANCE_LOW).apply {
                    enableVibration(false)
                    setShowBadge(false)
                }
            )
        }
        // Integer percent from bytes on disk: 5,000,000 written of 20,000,000 gives
        // 5,000,000*100/20,000,000 = 25. Multiplying before dividing keeps small fractions from
        // rounding to 0.
        val percent = if (total > 0) (file.length() * 100 / total).toInt() else 0
        val view = RemoteViews(context.packageName, R.layout.notification_download_active).apply {
            setTextViewText(R.id.notification_download_active_tv_title, file.name)
            setTextViewText(R.id.notification_download_active_tv_downloading_info_percents, "$percent%")
            // Reads like "1.2 MB/s   5.0 MB/20 MB"; file.length() is read again here, so it can
            // differ slightly from the value used for the percent.
            setTextViewText(
                R.id.notification_download_active_tv_downloading_info_speed_and_size,
                Formatter.formatFileSize(context, speed) + "/s   " +
                        Formatter.formatFileSize(context, file.length()) + "/" + Formatter.formatFileSize(context, total)
            )
            // Max 100 with a determinate bar, matching the 0–100 percent above.
            setProgressBar(R.id.notification_download_active_pb, 100, percent, false)
        }
        return NotificationCompat.Builder(context, "downloadProcessWorker").apply {
            setSmallIcon(R.drawable.ic_app_launcher)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomContentView(view)
            setCustomBigContentView(view)
            setContentTitle(context.getString(R.string.app_name))
            // Ongoing and not auto-cancelled, so the user cannot swipe it away; the outcome
            // methods cancel it.
            setOngoing(true)
            setAutoCancel(false)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }.build()
    }
}
