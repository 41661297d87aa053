/*
 * Posts a persistent notification bar whose app icon and three buttons (search, downloaded,
 * player) each open ActivitySplash with their own action, so the splash screen can tell which one
 * was tapped. On API 26+ the App's pendingFlag picks one of two channel ids, and the channel is
 * created on first use; the same flag later sets lock-screen visibility. The bar is posted under
 * notification id 1. While the isDelayedNotificationAppBar preference is unset, it also schedules
 * a repeating broadcast to NotificationsManager.ReceiverNotifications and then sets that
 * preference, so later calls skip the alarm.
 */
package com.melrivia.video.downloader.utils


import android.app.AlarmManager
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

import app.ads.LocaleManager
import app.ads.PendingIntentFlags

import java.time.Instant

import androidx.core.app.NotificationCompat
import app.download2.AvailabilityChannelHelper as Initializer
import app.download2.ChannelUtils as ChannelSettings

object NotificationBarNotifier {
    @JvmStatic
    fun showNotificationBar(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This id is kept only below API 26, where the builder has no channel to use it for; the
        // shortcut id built later still includes it.
        var CHANNEL_ID = "notificationBar"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pendingFlag = (context.applicationContext as App).pendingFlag
            // Notification id 1 is also used by NotificationsHelper.showNewNotificationBar, so
            // whichever bar is posted last replaces the other.
            notificationManager.cancel(1)
            CHANNEL_ID = if (pendingFlag) "notificationBarForeground" else "notificationBarBackground"

            // pendingFlag true gives IMPORTANCE_DEFAULT on the Foreground id, and false gives
            // IMPORTANCE_HIGH on the Background id. Importance is fixed once a channel exists, so
            // editing these values only affects devices that have not yet created that id.
            val importance =
                if (pendingFlag) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
            // The channel is only created when absent, so the vibration, badge and default
            // settings below are applied once per channel id.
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

        // A single RemoteViews instance serves as collapsed, expanded and heads-up content.
        val remoteViews = RemoteViews(context.packageName, R.layout.notification_bar)
        // Button labels come from the locale-adjusted resources, while the title and text set on
        // the builder use the plain context's strings.
        val localeContext = LocaleManager.applySavedLocale(context)
        val res = localeContext.resources
        remoteViews.setTextViewText(R.id.notification_bar_tv_search, res.getString(R.string.search))
        remoteViews.setTextViewText(
            R.id.notification_bar_tv_downloaded, res.getString(R.string.downloaded)
        )
        remoteViews.setTextViewText(R.id.notification_bar_tv_player, res.getString(R.string.player))

        val flags: Int = PendingIntentFlags.PENDING_INTENT_FLAGS

        // The five PendingIntents target the same activity, but their distinct actions and request
        // codes (1 to 5) stop them from matching and overwriting one another.
        val intentCollapse = Intent(context, ActivitySplash::class.java)
        intentCollapse.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR"

        val intentIcon = Intent(context, ActivitySplash::class.java)
        intentIcon.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_ICON"

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_iv_icon, PendingIntent.getActivity(
                context, 2, intentIcon, flags
            )
        )

        val intentSearch = Intent(context, ActivitySplash::class.java)
        intentSearch.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_SEARCH"

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_ll_search, PendingIntent.getActivity(
                context, 3, intentSearch, flags
            )
        )

        val intentDownloaded = Intent(context, ActivitySplash::class.java)
        intentDownloaded.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_DOWNLOADED"

        remoteViews.setOnClickPendingIntent(
            R.id.notification_bar_ll_downloaded, PendingIntent.getActivity(
                context, 4, intentDownloaded, flags
            )
        )

        val intentPlayer = Intent(context, ActivitySplash::class.java)
        intentPlayer.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_PLAYER"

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
        // With ongoing set and auto-cancel off, tapping the bar launches ActivitySplash without
        // removing the notification.
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        // Read again because the earlier local exists only inside the API 26 branch; true gives
        // VISIBILITY_PRIVATE, which hides the content on a secure lock screen.
        val pendingFlag = (context.applicationContext as App).pendingFlag
        builder.setVisibility(
            if (pendingFlag) Notification.VISIBILITY_PRIVATE else Notification.VISIBILITY_PUBLIC
            )
        // The shortcut id is the package name plus the chosen channel id, e.g. the package
        // followed by ".notificationBarForeground".
        builder.setShortcutId("${context.packageName}.$CHANNEL_ID")
        builder.setContentIntent(PendingIntent.getActivity(
            context, 1, intentCollapse, flags
        ))

        notificationManager.notify(1, builder.build())

        // Setting an alarm again with an equal PendingIntent would replace the earlier one, but
        // the preference check means this block normally runs once until the prefs are cleared.
        val sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        //Delayed notification
        if (!sharedPreferences.getBoolean("isDelayedNotificationAppBar", false)) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(
                context, NotificationsManager.ReceiverNotifications::class.java
            ).setAction("com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_SHOW_APP_BAR")
            // Request code 1 here does not clash with the activity PendingIntent that uses 1,
            // because broadcast and activity PendingIntents are kept apart.
            val pendingIntentAppBar = PendingIntent.getBroadcast(
                context,
                1,
                intent,
                flags
            )
            // The first alarm fires one delay6Hours interval from now and then repeats at that
            // interval. It is inexact, so the system may batch or shift deliveries.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                Instant.now().toEpochMilli() + NotificationsManager.delay6Hours,
                NotificationsManager.delay6Hours,
                pendingIntentAppBar
            )
            sharedPreferences.edit().putBoolean("isDelayedNotificationAppBar", true).apply()
        }
    }
}
