/*
 * Builds and posts the app's custom-layout notifications: a shortcut bar plus three
 * auto-cancelling alerts about unwatched downloads, items not downloaded and site updates. On API
 * 26+ each alert takes its channel id from createChannel, which maps the App's pendingFlag to one
 * of two shared channels and creates it on first use; older versions use a fixed id string
 * instead. Each alert posts under its own notification id (4, 5 or 9) with a PendingIntent to
 * ActivitySplash that carries an action and the IsNewNotification extra, then reports a "Push"
 * event to AppMetrica. getPriority turns the same pendingFlag into the lock-screen visibility
 * every builder here uses.
 */
package com.melrivia.video.downloader.utils


import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import app.download2.ChannelUtils
import app.download2.DownloadChannelHelper

import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.ActivitySplash

import io.appmetrica.analytics.AppMetrica

import java.util.HashMap

import app.ads.LocaleManager
import app.ads.PendingIntentFlags

import androidx.core.app.NotificationCompat
import app.download2.AvailabilityChannelHelper as Initializer
import app.download2.ChannelUtils as ChannelSettings

object NotificationsHelper {
    /**
     * Returns VideoDownloader_newForeground1 with IMPORTANCE_DEFAULT when isForeground is true,
     * and otherwise VideoDownloader_newBackground with IMPORTANCE_HIGH. Only the foreground
     * channel gets the vibration, badge and default-settings calls; both get their id as
     * description. It calls channel APIs without a version check, so every caller guards it with
     * an API 26 test.
     */
    @JvmStatic
    fun createChannel(
        notificationManager: NotificationManager, id: Int, isForeground: Boolean
    ): String {
        // Cancels any notification already shown under id before reposting. id is not part of the
        // channel id, so ids 4, 5 and 9 all share the same two channels.
        notificationManager.cancel(id)
        val CHANNEL_ID =
            if (isForeground) "VideoDownloader_newForeground1" else "VideoDownloader_newBackground"
        val importance =
            if (isForeground) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
        // An existing channel is returned untouched, so changing the settings here does not reach
        // devices that already created these ids.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            Initializer.prepare()
            val channel = ChannelUtils.createChannel(CHANNEL_ID, CHANNEL_ID, importance)
            if (isForeground) {
                DownloadChannelHelper.disableVibration(channel)
                ChannelUtils.disableBadge(channel)
                ChannelSettings.applyDefaults(channel)
            }
            channel.description = CHANNEL_ID
            notificationManager.createNotificationChannel(channel)
        }
        return CHANNEL_ID
    }

    /**
     * number is formatted as a string into the title, e.g. 3 fills the placeholder with "3"; the
     * same text is used in the layout and as the plain content text for views that ignore custom
     * layouts.
     */
    @JvmStatic
    fun showDownloadUnwatchedNotification(
        context: Context,
        number: Int
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification id 4 is passed only so that createChannel cancels the previous unwatched
        // alert before reposting.
        val CHANNEL_ID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel(
                notificationManager,
                4,
                (context.applicationContext as App).pendingFlag
            ) else "downloadUnwatched"

        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_download_unwatched)
        val localeContext = LocaleManager.applySavedLocale(context)
        val res = localeContext.resources
        remoteViews.setTextViewText(
            R.id.notification_download_unwatched_tv_title, res.getString(
                R.string.notification_download_unwatched_title, "$number"
            )
        )

        remoteViews.setTextViewText(
            R.id.notification_download_unwatched_tv_view, res.getString(R.string.view)
        )

        // The IsNewNotification extra is set here, while the intents built in
        // NotificationBarNotifier carry none.
        val intent = Intent(context, ActivitySplash::class.java)
        intent.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED"
        intent.putExtra("IsNewNotification", true)


        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_app_launcher)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomBigContentView(remoteViews)
        builder.setContent(remoteViews)
        builder.setCustomHeadsUpContentView(remoteViews)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(
            res.getString(
                R.string.notification_download_unwatched_title, "$number"
            )
        )
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setVisibility(getPriority(context))
        // Request code 9 and notification id 4 are independent numbers; the request code only
        // separates this PendingIntent from others with the same target.
        builder.setContentIntent(PendingIntent.getActivity(
            context, 9, intent, PendingIntentFlags.PENDING_INTENT_FLAGS
        ))

        // Reposting under id 4 replaces any earlier unwatched alert. The analytics event is sent
        // after notify, once per call, whether or not the user later sees the alert.
        notificationManager.notify(4, builder.build())
        val params: MutableMap<String, Any> = HashMap()
        params["UnwatchedVideos_Shown_new"] = ""
        AppMetrica.reportEvent("Push", params)
    }

    /**
     * Returns a visibility constant for setVisibility rather than a priority: VISIBILITY_PRIVATE
     * when pendingFlag is true, otherwise VISIBILITY_PUBLIC.
     */
    @JvmStatic
    fun getPriority(context: Context): Int {
        return if ((context.applicationContext as App).pendingFlag) Notification.VISIBILITY_PRIVATE else Notification.VISIBILITY_PUBLIC
    }

    /**
     * Follows the same flow as the unwatched alert, but with notification id 5, request code 11,
     * its own layout and action, and the CountDaysPush_Shown_new event.
     */
    @JvmStatic
    fun showNotDownloadedNotification(context: Context, number: Int) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val CHANNEL_ID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel(
                notificationManager,
                5,
                (context.applicationContext as App).pendingFlag
            ) else "notDownloaded"

        val remoteViews = RemoteViews(context.packageName, R.layout.notification_not_downloaded)
        val localeContext = LocaleManager.applySavedLocale(context)
        val res = localeContext.resources
        remoteViews.setTextViewText(
            R.id.notification_not_downloaded_tv_title, res.getString(
                R.string.notification_not_downloaded_title, "$number"
            )
        )

        remoteViews.setTextViewText(
            R.id.notification_not_downloaded_tv_view, res.getString(R.string.view)
        )

        val intent = Intent(context, ActivitySplash::class.java)
        intent.action = "com.melrivia.video.downloader.ACTION_OPEN_NOT_DOWNLOADED"
        intent.putExtra("IsNewNotification", true)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_app_launcher)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomBigContentView(remoteViews)
        builder.setContent(remoteViews)
        builder.setContentText(
            res.getString(
                R.string.notification_not_downloaded_title, "$number"
            )
        )
        builder.setCustomHeadsUpContentView(remoteViews)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setOngoing(false)
        builder.setVisibility(getPriority(context))
        builder.setAutoCancel(true)
        builder.setContentIntent(PendingIntent.getActivity(
            context, 11, intent, PendingIntentFlags.PENDING_INTENT_FLAGS
        ))

        // A new call replaces the previous not-downloaded alert under id 5, since createChannel
        // has already cancelled it on API 26+.
        notificationManager.notify(5, builder.build())
        val params: MutableMap<String, Any> = HashMap()
        params["CountDaysPush_Shown_new"] = ""
        AppMetrica.reportEvent("Push", params)
    }

    /**
     * Builds the same layout, actions and request codes as
     * NotificationBarNotifier.showNotificationBar, but on the notificationBar_new channels and
     * with no alarm scheduling. Both post under id 1, so they replace each other.
     */
    @JvmStatic
    fun showNewNotificationBar(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var CHANNEL_ID = "notificationBar_new"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pendingFlag = (context.applicationContext as App).pendingFlag
            notificationManager.cancel(1)
            CHANNEL_ID =
                if (pendingFlag) "notificationBar_newForeground" else "notificationBar_newBackground"

            val importance =
                if (pendingFlag) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                Initializer.prepare()
                val channel = ChannelUtils.createChannel(CHANNEL_ID, CHANNEL_ID, importance)
                channel.run {
                    description = CHANNEL_ID
                    DownloadChannelHelper.disableVibration(this)
                    ChannelUtils.disableBadge(this)
                    ChannelSettings.applyDefaults(this)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }

        val remoteViews = RemoteViews(context.packageName, R.layout.notification_bar)
        val localeContext = LocaleManager.applySavedLocale(context)
        val res = localeContext.resources
        remoteViews.setTextViewText(R.id.notification_bar_tv_search, res.getString(R.string.search))
        remoteViews.setTextViewText(
            R.id.notification_bar_tv_downloaded, res.getString(R.string.downloaded)
        )
        remoteViews.setTextViewText(R.id.notification_bar_tv_player, res.getString(R.string.player))

        // Matching a PendingIntent ignores extras. With the same actions and request codes as the
        // other bar, getActivity can return that bar's existing PendingIntent, and whether
        // IsNewNotification reaches it depends on PENDING_INTENT_FLAGS.
        val flags = PendingIntentFlags.PENDING_INTENT_FLAGS

        // Unlike the four button intents below, the collapse intent carries no IsNewNotification
        // extra.
        val intentCollapse = Intent(context, ActivitySplash::class.java)
        intentCollapse.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR"

        val intentIcon = Intent(context, ActivitySplash::class.java)
        intentIcon.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_ICON"
        intentIcon.putExtra("IsNewNotification", true)

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_iv_icon, PendingIntent.getActivity(
                context, 2, intentIcon, flags
            )
        )

        val intentSearch = Intent(context, ActivitySplash::class.java)
        intentSearch.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_SEARCH"
        intentSearch.putExtra("IsNewNotification", true)

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_ll_search, PendingIntent.getActivity(
                context, 3, intentSearch, flags
            )
        )

        val intentDownloaded = Intent(context, ActivitySplash::class.java)
        intentDownloaded.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_DOWNLOADED"
        intentDownloaded.putExtra("IsNewNotification", true)

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_ll_downloaded, PendingIntent.getActivity(
                context, 4, intentDownloaded, flags
            )
        )

        val intentPlayer = Intent(context, ActivitySplash::class.java)
        intentPlayer.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_PLAYER"
        intentPlayer.putExtra("IsNewNotification", true)

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_ll_player, PendingIntent.getActivity(
                context, 5, intentPlayer, flags
            )
        )

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_app_launcher)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomBigContentView(remoteViews)
        builder.setContent(remoteViews)
        builder.setCustomHeadsUpContentView(remoteViews)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(context.getString(R.string.app_name))
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        builder.setVisibility(getPriority(context))
        // The shortcut id becomes the package name plus e.g. ".notificationBar_newForeground",
        // which differs from the other bar's shortcut id.
        builder.setShortcutId("${context.packageName}.$CHANNEL_ID")
        builder.setContentIntent(PendingIntent.getActivity(
            context, 1, intentCollapse, flags
        ))

        notificationManager.notify(1, builder.build())
    }

    /**
     * Unlike the other alerts it takes no count: it uses notification id 9, request code 17 and
     * the SiteUpdatesPush_Shown_new event.
     */
    @JvmStatic
    fun showWebsitesUpdatesNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val CHANNEL_ID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel(
                notificationManager,
                9,
                (context.applicationContext as App).pendingFlag
            ) else "notificationWebsitesHaveUpdates"

        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_websites_have_updates)
        val localeContext = LocaleManager.applySavedLocale(context)
        val res = localeContext.resources
        remoteViews.setTextViewText(
            R.id.notification_websites_have_updates_tv_title,
            res.getString(R.string.websites_have_updates)
        )

        remoteViews.setTextViewText(
            R.id.notification_websites_have_updates_tv_view, res.getString(R.string.view)
        )

        val intent = Intent(context, ActivitySplash::class.java)
        intent.action = "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WEBSITES_HAVE_UPDATES"
        intent.putExtra("IsNewNotification", true)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_app_launcher)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomBigContentView(remoteViews)
        builder.setContent(remoteViews)
        builder.setCustomHeadsUpContentView(remoteViews)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(res.getString(R.string.websites_have_updates))
        builder.setVisibility(getPriority(context))
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setContentIntent(PendingIntent.getActivity(
            context, 17, intent, PendingIntentFlags.PENDING_INTENT_FLAGS
        ))

        // Posting under id 9 replaces any earlier site-updates alert.
        notificationManager.notify(9, builder.build())
        val params: MutableMap<String, Any> = HashMap()
        params["SiteUpdatesPush_Shown_new"] = ""
        AppMetrica.reportEvent("Push", params)
    }
}
