package com.melrivia.video.downloader.utils

import android.content.Context

/**
 * The one-day push mode, once the main screen is up: the quick notification bar is posted; the
 * reminders come from the first-day alarms and the periodic NotificationWorker.
 */
object OneDayPushScheduler {
    fun schedule(context: Context) {
        // Only the bar is posted here; this call schedules no alarm or worker.
        NotificationsHelper.showNewNotificationBar(context)
    }
}
