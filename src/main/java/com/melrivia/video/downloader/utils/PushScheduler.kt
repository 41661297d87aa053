package com.melrivia.video.downloader.utils

import android.content.Context

/**
 * The regular push mode, once the main screen is up: the quick notification bar is posted (it
 * arms its own repeating alarm once) and the unwatched-downloads check is armed; that check then
 * re-arms itself every six hours.
 */
object PushScheduler {
    fun schedule(context: Context) {
        // Both are started on every call, and neither depends on the other's outcome.
        NotificationBarNotifier.showNotificationBar(context)
        NotificationsManager.notifyUnwatched(context)
    }
}
