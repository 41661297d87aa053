/*
 * Schedules and posts the app's reminder notifications from one-shot AlarmManager alarms that
 * broadcast to ReceiverNotifications, and from a periodic WorkManager job that runs
 * NotificationWorker. Each alarm is keyed by action plus request code, so setAlarm, BootReceiver
 * and the self-rearming handlers replace an earlier alarm instead of adding another. Shared state
 * lives in the "prefs" SharedPreferences (first-open and last-download times, the worker's
 * rotating NotificationPosition, a once-only flag) and in the downloads DAO. ReceiverNotifications
 * splits on AdFlags.isNewPushOneDay(): when true it posts through NotificationsHelper; otherwise
 * it builds notifications inline, and its unwatched and not-downloaded handlers rearm themselves
 * every 6 and 24 hours.
 */
package com.melrivia.video.downloader.utils

import android.app.AlarmManager
import android.app.AlarmManager.RTC_WAKEUP
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.ads.AdFlags
import app.ads.LocaleManager
import app.ads.PendingIntentFlags.PENDING_INTENT_FLAGS
import app.download2.AvailabilityChannelHelper as ChannelSupport
import app.download2.ChannelUtils as ChannelConfigurator
import app.download2.ChannelUtils
import app.download2.DownloadChannelHelper
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import io.appmetrica.analytics.AppMetrica
import java.time.Instant
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object NotificationsManager {
    /**
     * Eighteen hours in milliseconds: 18 × 3,600,000 = 64,800,000.
     */
    private val WEBSITES_HAVE_UPDATES_INTERVAL = TimeUnit.HOURS.toMillis(18)

    /**
     * Request code of the unwatched-downloads alarm. notifyUnwatched, BootReceiver and the
     * receiver's own rearm all pass it, so each one targets the same pending alarm and cancel then
     * set replaces it. The literals 10 and 13 serve the not-downloaded alarm and the second
     * first-day alarm.
     */
    private const val INTENT_DOWNLOAD_UNWATCHED_REQUEST_CODE = 8


    /**
     * Delays in milliseconds. For example, delay3Minutes is 3 × 60,000 = 180,000 and delay6Hours
     * is 6 × 3,600,000 = 21,600,000. delay6Hours times both unwatched alarms, and delay24Hours
     * times the not-downloaded rearm.
     */
    val delay3Minutes = TimeUnit.MINUTES.toMillis(3)
    val delay30Minutes = TimeUnit.MINUTES.toMillis(30)
    val delay1Hour = TimeUnit.HOURS.toMillis(1)
    val delay2Hours = TimeUnit.HOURS.toMillis(2)
    val delay4Hours = TimeUnit.HOURS.toMillis(4)
    val delay6Hours = TimeUnit.HOURS.toMillis(6)
    val delay12Hours = TimeUnit.HOURS.toMillis(12)
    val delay24Hours = TimeUnit.HOURS.toMillis(24)
    val delay48Hours = TimeUnit.HOURS.toMillis(48)

    /** From the first app start to the first-day reminder (and the switch to 12-hour work). */
    val firstOpenDelay = delay24Hours

    /** From the app start to the first "first day" alarm, in the regular mode. */
    val firstDayDelay = delay4Hours

    /** From the app start or the last download to the "nothing downloaded" reminder. */
    val notDownloadedDelay = delay24Hours

    /** From the first "first day" reminder to the second one. */
    private val firstDay2Delay = delay12Hours

    /**
     * Serves both as the work tag and as the unique work name, so the cancel-by-tag and the unique
     * enqueue in scheduleNotificationWork address the same job.
     */
    private const val NOTIFICATION_WORK_TAG = "NotificationWorkTag"

    /**
     * After a download, in the one-day mode: the reminder worker runs every 12 hours from now on,
     * in place of the tagged work that App enqueued (6 or 12 hours).
     */
    fun scheduleNotificationWork(context: Context) {
        // Cancelling by tag first also stops tagged work that was enqueued under a different
        // unique name. The unique enqueue below would leave such work running beside the new
        // 12-hour job.
        WorkManager.getInstance(context).cancelAllWorkByTag(NOTIFICATION_WORK_TAG)
        // The initial delay equals the period, so the first run comes about 12 hours after this
        // call instead of immediately.
        val request = PeriodicWorkRequestBuilder<NotificationWorker>(12, TimeUnit.HOURS)
            .setInitialDelay(12, TimeUnit.HOURS)
            .addTag(NOTIFICATION_WORK_TAG)
            .build()
        // With UPDATE, calling this again changes an existing job of the same name in place
        // instead of adding a second one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            NOTIFICATION_WORK_TAG, ExistingPeriodicWorkPolicy.UPDATE, request
        )
    }

    /** After a download: the unwatched reminder comes in six hours. */
    fun notifyUnwatched(context: Context) {
        // Uses request code 8, the same slot that BootReceiver and the non-one-day unwatched
        // handler rearm. A download therefore pushes any pending unwatched alarm to six hours from
        // now.
        setAlarm(
            context,
            "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED",
            INTENT_DOWNLOAD_UNWATCHED_REQUEST_CODE,
            delay6Hours
        )
    }

    /** After a download: the "nothing downloaded" reminder counts again from now. */
    fun notifyNotDownloaded(context: Context) {
        // Request code 10 matches the not-downloaded handler's own 24-hour rearm. Each download
        // replaces that pending alarm and restarts the 24-hour count.
        setAlarm(
            context,
            "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_NOT_DOWNLOADED",
            10,
            notDownloadedDelay
        )
    }

    /**
     * Arms one alarm on ReceiverNotifications for [action]; an alarm with the same request code and
     * action is replaced.
     */
    internal fun setAlarm(context: Context, action: String, requestCode: Int, delay: Long) {
        // The cancel and the set both use a PendingIntent matched by request code plus intent
        // action and component. The alarm armed earlier for the same pair is dropped first, so
        // only one stays pending.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(context, ReceiverNotifications::class.java).setAction(action),
            PENDING_INTENT_FLAGS
        )
        alarmManager.cancel(pendingIntent)
        // set() is inexact on current Android, so delivery can come later than now + delay.
        // RTC_WAKEUP measures against wall-clock time and wakes the device. With delay6Hours the
        // trigger is now + 21,600,000 ms.
        alarmManager.set(RTC_WAKEUP, Instant.now().toEpochMilli() + delay, pendingIntent)
    }

    /**
     * Whole days since the first app start, at least 1; 1 when that start was never stored.
     */
    internal fun daysSinceFirstOpen(context: Context): Int {
        // Reads the first-start time as epoch milliseconds; 0 means it was never stored.
        val firstAppOpen = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getLong("timeFirstOpenApp", 0L)
        if (firstAppOpen == 0L) return 1
        // Integer division truncates. A first start 2.5 days ago gives 216,000,000 / 86,400,000 =
        // 2, and one 20 hours ago gives 0.
        val days = ((Instant.now().toEpochMilli() - firstAppOpen) / TimeUnit.DAYS.toMillis(1)).toInt()
        // Zero, or a negative count when the stored time lies after the current clock, becomes 1.
        // Callers therefore always get a positive day count.
        return if (days <= 0) 1 else days
    }

    /**
     * Start of the worker's 0-to-3 rotation in NotificationPosition; the wrap at the end of doWork
     * returns to this value after position 3.
     */
    private val initialPosition = 0

    // Restores the unwatched-downloads alarm after a reboot
    class BootReceiver : BroadcastReceiver() {
        /**
         * Only the boot broadcast is handled; any other action falls through without effect.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.intent.action.BOOT_COMPLETED") {
                // Runs only in the non-one-day mode, where the unwatched handler rearms itself
                // every 6 hours. The system drops AlarmManager alarms on reboot, so without this
                // that loop would end after a restart.
                if (!AdFlags.isNewPushOneDay()) {
                    val delayToRepost = delay6Hours

                    val alarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    val intentToRepost =
                        Intent(context, ReceiverNotifications::class.java).setAction(
                            "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED"
                        )

                    // Same request code 8 and action as notifyUnwatched and the receiver's rearm.
                    // The cancel removes whichever copy is still registered, and the set arms one
                    // alarm 21,600,000 ms ahead.
                    val pendingIntentToRepost = PendingIntent.getBroadcast(
                        context,
                        INTENT_DOWNLOAD_UNWATCHED_REQUEST_CODE,
                        intentToRepost,
                        PENDING_INTENT_FLAGS
                    )
                    alarmManager.cancel(pendingIntentToRepost)

                    alarmManager.set(
                        RTC_WAKEUP,
                        Instant.now().toEpochMilli() + delayToRepost,
                        pendingIntentToRepost
                    )
                }
            }
        }
    }

    /**
     * Periodic worker that advances a 0-to-3 position on each run. It picks a reminder from that
     * position and from whether, and how long ago, anything was downloaded.
     */
    class NotificationWorker(private val context: Context, parameters: WorkerParameters) :
        CoroutineWorker(context, parameters) {

        override suspend fun doWork(): Result {

            // Everything runs inside runCatching, and the worker returns success in every case.
            // When a step throws before the position update at the end, NotificationPosition stays
            // unchanged and the same slot is tried on the next run.
            runCatching {
                // The notification bar is posted on every run, before the position choice and
                // regardless of it.
                NotificationsHelper.showNewNotificationBar(context)

                val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

                // Rotation table. With nothing downloaded, 1 posts the websites-updates reminder,
                // 3 posts the not-downloaded reminder, and 0 and 2 post nothing more. After a
                // download less than a day old, every position posts the unwatched reminder. After
                // an older download, 0 posts websites-updates, 1 and 3 post unwatched, and 2 posts
                // not-downloaded.
                val currentPosition = prefs.getInt("NotificationPosition", 0)

                // 0 means no download time was ever stored.
                val timeLastDownloaded = prefs.getLong("timeLastDownloaded", 0)

                if (timeLastDownloaded == 0L) {
                    if (currentPosition == 1) {
                        NotificationsHelper.showWebsitesUpdatesNotification(context)
                    } else if (currentPosition == 3) {
                        val firstAppOpen = prefs.getLong("timeFirstOpenApp", 0L)
                        val currentTime = Instant.now().toEpochMilli()
                        // With no first start stored the count starts at 1 day
                        val diffMillis = if (firstAppOpen == 0L) 0L else currentTime - firstAppOpen
                        // Truncating division: 30 hours after the first start gives 1, and 20
                        // hours gives 0, which is shown as 1.
                        val daysSinceFirstOpen = (diffMillis / TimeUnit.DAYS.toMillis(1)).toInt()
                        NotificationsHelper.showNotDownloadedNotification(
                            context,
                            if (daysSinceFirstOpen == 0) 1 else daysSinceFirstOpen
                        )
                    }
                } else {
                    val currentTime = Instant.now().toEpochMilli()
                    val diffMillis = currentTime - timeLastDownloaded
                    // One day is 86,400,000 ms. A download 23 hours ago takes this branch whatever
                    // the position, and showUnwatched posts only if the DAO list is non-empty.
                    if (diffMillis < TimeUnit.DAYS.toMillis(1)) {// time less than 1 day
                        showUnwatched(Database.getInstance(context).downloadsDao().getUnwatchedFinished())
                    } else {// time at least 1 day
                        if (currentPosition == 0) {
                            NotificationsHelper.showWebsitesUpdatesNotification(context)
                        } else if (currentPosition == 1) {
                            showUnwatched(Database.getInstance(context).downloadsDao().getUnwatchedFinished())
                        } else if (currentPosition == 2) {
                            // Days since the last download, truncated: 50 hours gives 2. This
                            // branch is reached only at one day or more, so the count is normally
                            // at least 1.
                            val daysSinceLastDownload =
                                ((Instant.now().toEpochMilli() - timeLastDownloaded) / TimeUnit.DAYS.toMillis(1)).toInt()
                            NotificationsHelper.showNotDownloadedNotification(
                                context,
                                if (daysSinceLastDownload == 0) 1 else daysSinceLastDownload
                            )
                        } else if (currentPosition == 3) {
                            showUnwatched(Database.getInstance(context).downloadsDao().getUnwatchedFinished())
                        }

                    }

                }

                // Position 3 wraps to 0 and any other value advances by one, e.g. 2 → 3 → 0 → 1.
                // commit() writes synchronously, so the stored value is in place before the worker
                // returns.
                if (currentPosition == initialPosition + 3) {
                    prefs.edit().putInt("NotificationPosition", initialPosition).commit()
                } else {
                    prefs.edit().putInt("NotificationPosition", currentPosition + 1).commit()
                }
            }
            return Result.success()
        }

        /**
         * Only the list size is used; an empty list posts nothing.
         */
        private fun showUnwatched(listDownloadUnwatched: List<*>) {

            if (listDownloadUnwatched.isNotEmpty()) {
                NotificationsHelper.showDownloadUnwatchedNotification(
                    context,
                    listDownloadUnwatched.size
                )

            }
        }
    }


    /**
     * Receives every reminder alarm armed in this object and dispatches on the intent action;
     * actions not listed in the active branch do nothing.
     */
    class ReceiverNotifications : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null context ends handling here, and each when below returns on a null intent or
            // action.
            context ?: return

            // The mode is read when each alarm fires, not when it was armed. If the flag changed
            // in between, an alarm armed in one mode is handled by the other mode's branch. The
            // one-day branch handles only two actions.
            if (AdFlags.isNewPushOneDay()) {
                when (intent?.action ?: return) {
                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_FIRST_DAY_1" -> {
                        // runBlocking holds the thread running onReceive (the main thread unless
                        // registered otherwise) until the IO-dispatched query and posting finish.
                        runBlocking(Dispatchers.IO) {

                            val db = Database.getInstance(context).downloadsDao()

                            // An empty state-2 list gates the reminder. The day count comes from
                            // daysSinceFirstOpen and is therefore at least 1.
                            val listDownloadDownloaded = db.getByState(2)
                            // Only while nothing has been downloaded yet
                            if (listDownloadDownloaded.isEmpty()) {
                                NotificationsHelper.showNotDownloadedNotification(
                                    context,
                                    daysSinceFirstOpen(context)
                                )
                            }
                        }
                    }

                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED" -> {
                        // In this mode nothing here arms the next unwatched alarm; notifyUnwatched
                        // rearms it after a download.
                        runBlocking(Dispatchers.IO) {
                            val db = Database.getInstance(context).downloadsDao()

                            val listDownloadUnwatched = db.getUnwatchedFinished()

                            if (listDownloadUnwatched.isNotEmpty()) {

                                NotificationsHelper.showDownloadUnwatchedNotification(
                                    context,
                                    listDownloadUnwatched.size
                                )

                            }
                        }
                    }
                }
            } else {
                // In this mode the unwatched, not-downloaded and websites-updates handlers build
                // and post their notifications directly. The first-day reminders go through
                // NotificationsHelper, and the app bar goes through NotificationBarNotifier.
                when (intent?.action ?: return) {
                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED" -> {
                        runBlocking(Dispatchers.IO) {
                            val db = Database.getInstance(context).downloadsDao()

                            val listDownloadUnwatched = db.getUnwatchedFinished()

                            // When the list is empty, no notification and no event are produced,
                            // but the 6-hour rearm after this block still runs.
                            if (listDownloadUnwatched.isNotEmpty()) {
                                val downloadUnwatchedCount = listDownloadUnwatched.size
                                val nm =
                                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                                // Channel Id for Android 8.0 and later
                                val channelId: String
                                // Channels exist only from API 26 (O). Below that,
                                // NotificationCompat does not use the channel id passed to the
                                // builder.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val pendingFlag =
                                        (context.applicationContext as App).pendingFlag

                                    // Cancel the previous notification
                                    nm.cancel(4)
                                    // pendingFlag picks both the channel and its importance. True
                                    // gives VideoDownloaderForeground1 at default importance;
                                    // false gives VideoDownloaderBackground at high importance.
                                    // The same two ids are shared with the not-downloaded and
                                    // websites-updates notifications.
                                    channelId =
                                        if (pendingFlag) "VideoDownloaderForeground1" else "VideoDownloaderBackground"
                                    val importance =
                                        if (pendingFlag) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
                                    // A channel is created only when it does not exist yet.
                                    // Android fixes a channel's importance once it is created, so
                                    // a later change of pendingFlag only takes effect
                                    // through the other channel id.
                                    if (nm.getNotificationChannel(channelId) == null) {

                                        ChannelSupport.prepare()
                                        val notificationChannel = ChannelUtils.createChannel(
                                            channelId, channelId, importance
                                        )


                                        // Only the pendingFlag channel gets vibration and badge
                                        // turned off plus the configure step. The high-importance
                                        // channel keeps what createChannel set.
                                        if (pendingFlag) {
                                            DownloadChannelHelper.disableVibration(
                                                notificationChannel
                                            )
                                            ChannelUtils.disableBadge(notificationChannel)
                                            ChannelConfigurator.configure(notificationChannel)
                                        }

                                        // The channel description, shown in the system's
                                        // notification settings, is set to the raw channel id.
                                        notificationChannel.description = channelId

                                        nm.createNotificationChannel(notificationChannel)
                                    }
                                } else {
                                    channelId = "downloadUnwatched"
                                }

                                val remoteView = RemoteViews(
                                    context.packageName,
                                    R.layout.notification_download_unwatched
                                )
                                // The custom view's strings come from resources with the saved
                                // locale applied. The content title below is read through
                                // context.getString instead.
                                val resource = LocaleManager.applySavedLocale(context!!).resources

                                // The count is passed as text, so 3 unwatched items become the
                                // format argument "3".
                                val downloadUnwatchedTitle =
                                    resource.getString(
                                        R.string.notification_download_unwatched_title,
                                        downloadUnwatchedCount.toString()
                                    )
                                val downloadUnwatchedView =
                                    resource.getString(R.string.view)


                                remoteView.setTextViewText(
                                    R.id.notification_download_unwatched_tv_title,
                                    downloadUnwatchedTitle
                                )
                                remoteView.setTextViewText(
                                    R.id.notification_download_unwatched_tv_view,
                                    downloadUnwatchedView
                                )


                                // A tap opens ActivitySplash carrying this action. Its activity
                                // PendingIntent uses request code 9, distinct from 11 and 17 used
                                // by the other two tap intents.
                                val downloadUnwatchedIntent =
                                    Intent(context, ActivitySplash::class.java).apply {
                                        this.action = "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED"
                                    }

                                // The same RemoteViews serves as collapsed, legacy and expanded
                                // content; the plain title and text are set as well.
                                val notificationBuilder = NotificationCompat.Builder(context, channelId)
                                notificationBuilder.setSmallIcon(R.drawable.ic_app_launcher)
                                notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                                notificationBuilder.setCustomContentView(remoteView)
                                notificationBuilder.setContent(remoteView)
                                notificationBuilder.setCustomBigContentView(remoteView)
                                notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                                notificationBuilder.setContentText(downloadUnwatchedTitle)
                                notificationBuilder.setOngoing(false)
                                notificationBuilder.setAutoCancel(true)
                                // Priority mirrors the channel importance for devices below API
                                // 26, where priority rather than channel importance applies.
                                // pendingFlag true gives default priority; false gives high.
                                notificationBuilder.setPriority(
                                    if ((context.applicationContext as App).pendingFlag) NotificationCompat.PRIORITY_DEFAULT else NotificationCompat.PRIORITY_HIGH
                                )

                                notificationBuilder.setContentIntent(
                                    PendingIntent.getActivity(
                                        context,
                                        9,
                                        downloadUnwatchedIntent,
                                        PENDING_INTENT_FLAGS
                                    )
                                )

                                // Id 4 is the one cancelled above, so a new count replaces the
                                // previous unwatched notification instead of adding another.
                                nm.notify(4, notificationBuilder.build())

                                // The notification is posted in both cases; only the reported
                                // event name depends on AdFlags.isPushDisabled().
                                if (!AdFlags.isPushDisabled()) {
                                    TopFunctions.reportEvent(
                                        "UnwatchedVideos_Shown",
                                        "", "Push"
                                    )
                                } else TopFunctions.reportEvent("UnwatchedVideos_Shown_no_push", "", "Push")
                            }

                            // Re-schedule this check
                            val delayToRepost = delay6Hours

                            // This rearm sits outside the non-empty check, so the 6-hour loop goes
                            // on even when nothing unwatched was found. It reuses request code 8,
                            // so the pending unwatched alarm is replaced, 21,600,000 ms ahead.
                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                            val intentToRepost =
                                Intent(context, ReceiverNotifications::class.java).setAction(
                                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED"
                                )

                            val pendingIntentToRepost = PendingIntent.getBroadcast(
                                context,
                                INTENT_DOWNLOAD_UNWATCHED_REQUEST_CODE,
                                intentToRepost,
                                PENDING_INTENT_FLAGS
                            )
                            alarmManager.cancel(pendingIntentToRepost)

                            alarmManager.set(
                                RTC_WAKEUP,
                                Instant.now().toEpochMilli() + delayToRepost,
                                pendingIntentToRepost
                            )
                        }
                    }

                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_NOT_DOWNLOADED" -> {

                        // Returns before anything is posted or rearmed, so while push is disabled
                        // this alarm does not arm its next 24-hour run.
                        if (AdFlags.isPushDisabled()) return

                        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

                        var timeLastDownloaded = prefs.getLong("timeLastDownloaded", 0)


                        if (timeLastDownloaded == 0L) {// nothing downloaded yet: count from the first app start
                            timeLastDownloaded = prefs.getLong("timeFirstOpenApp", 0L)
                        }

                        val currentTime = Instant.now().toEpochMilli()
                        // Worked example: a last download 3.5 days ago gives 3 days. With no
                        // download, a first start 10 hours ago gives 0, which the title shows as
                        // 1.
                        val diffMillis = currentTime - timeLastDownloaded
                        // With neither time stored the count starts at 1 day
                        val daysSinceLastDownload =
                            if (timeLastDownloaded == 0L) 1 else (diffMillis / TimeUnit.DAYS.toMillis(1)).toInt()

                        val nm =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        // Channel Id for Android 8.0 and later
                        val channelId: String
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val pendingFlag =
                                (context.applicationContext as App).pendingFlag

                            // Cancel the previous notification
                            nm.cancel(5)
                            // Same channel choice as the unwatched notification; the notification
                            // id here is 5.
                            channelId =
                                if (pendingFlag) "VideoDownloaderForeground1" else "VideoDownloaderBackground"
                            val importance =
                                if (pendingFlag) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
                            // Created only if missing, with the same per-flag settings as the
                            // unwatched path.
                            if (nm.getNotificationChannel(channelId) == null) {

                                ChannelSupport.prepare()
                                val notificationChannel =  ChannelUtils.createChannel(
                                        channelId, channelId, importance
                                    )


                                if (pendingFlag) {
                                    DownloadChannelHelper.disableVibration(
                                        notificationChannel
                                    )
                                    ChannelUtils.disableBadge(notificationChannel)
                                    ChannelConfigurator.configure(notificationChannel)
                                }

                                notificationChannel.description = channelId

                                nm.createNotificationChannel(notificationChannel)
                            }
                        } else {
                            channelId = "notDownloaded"
                        }

                        val remoteView =
                            RemoteViews(context.packageName, R.layout.notification_not_downloaded)
                        val resource = LocaleManager.applySavedLocale(context!!).resources
                        // Localized title with the day count as argument. 0 is shown as 1, and a
                        // positive count as it is.
                        val notDownloadedTitle =
                            resource.getString(
                                R.string.notification_not_downloaded_title,
                                if (daysSinceLastDownload == 0) 1.toString() else daysSinceLastDownload.toString()
                            )
                        val notDownloadedView = resource.getString(R.string.view)

                        remoteView.setTextViewText(
                            R.id.notification_not_downloaded_tv_title,
                            notDownloadedTitle
                        )
                        remoteView.setTextViewText(
                            R.id.notification_not_downloaded_tv_view,
                            notDownloadedView
                        )


                        // A tap opens ActivitySplash with the not-downloaded action; the activity
                        // request code is 11.
                        val notDownloadedIntent =
                            Intent(context, ActivitySplash::class.java).apply {
                                this.action =
                                    "com.melrivia.video.downloader.ACTION_OPEN_NOT_DOWNLOADED"
                            }

                        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                        notificationBuilder.setSmallIcon(R.drawable.ic_app_launcher)
                        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        notificationBuilder.setCustomContentView(remoteView)
                        notificationBuilder.setContent(remoteView)
                        notificationBuilder.setContentText(notDownloadedTitle)
                        notificationBuilder.setCustomBigContentView(remoteView)
                        notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                        notificationBuilder.setOngoing(false)
                        notificationBuilder.setPriority(
                            if ((context.applicationContext as App).pendingFlag) NotificationCompat.PRIORITY_DEFAULT else NotificationCompat.PRIORITY_HIGH
                        )
                        notificationBuilder.setAutoCancel(true)

                        notificationBuilder.setContentIntent(
                            PendingIntent.getActivity(
                                context,
                                11,
                                notDownloadedIntent,
                                PENDING_INTENT_FLAGS
                            )
                        )

                        // Id 5 matches the cancel above, so a newer day count replaces the earlier
                        // notification.
                        nm.notify(5, notificationBuilder.build())

                        // AppMetrica receives event "Push" with one key, CountDaysPush_Shown,
                        // carrying an empty string.
                        val parameters = HashMap<String, Any>()
                        parameters["CountDaysPush_Shown"] = ""

                        AppMetrica.reportEvent(
                            "Push",
                            parameters
                        )


                        // Rearmed after every post in this branch: 24 × 3,600,000 = 86,400,000 ms
                        // ahead.
                        val delayToRepostNotDownloaded = delay24Hours

                        val alarmManagerNotDownloaded =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                        val intentRepostNotDownloaded =
                            Intent(context, ReceiverNotifications::class.java).setAction(
                                "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_NOT_DOWNLOADED"
                            )

                        // Request code 10 and this action match notifyNotDownloaded. A later
                        // download replaces this pending alarm, and the next repost replaces it in
                        // turn.
                        val pendingIntentRepostNotDownloaded = PendingIntent.getBroadcast(
                            context,
                            10,
                            intentRepostNotDownloaded,
                            PENDING_INTENT_FLAGS
                        )
                        alarmManagerNotDownloaded.cancel(pendingIntentRepostNotDownloaded)


                        alarmManagerNotDownloaded.set(
                            RTC_WAKEUP,
                            Instant.now().toEpochMilli() + delayToRepostNotDownloaded,
                            pendingIntentRepostNotDownloaded
                        )
                    }

                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_FIRST_DAY_1" -> {

                        runBlocking(Dispatchers.IO) {

                            // return@runBlocking leaves only the block. With push disabled,
                            // nothing is posted and no second reminder is armed.
                            if (AdFlags.isPushDisabled()) return@runBlocking

                            val db = Database.getInstance(context).downloadsDao()

                            val listDownloadDownloaded = db.getByState(2)

                            if (listDownloadDownloaded.isEmpty()) {
                                val prefs =
                                    context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                // The flag lets the second first-day alarm be armed at most once
                                // while it stays true; nothing in this file sets it back to false.
                                val loadIsDelayedNotificationFirstDay2 =
                                    prefs.getBoolean("isDelayedNotificationFirstDay2", false)
                                if (!loadIsDelayedNotificationFirstDay2) {
                                    // The flag is written before the alarm is armed. apply()
                                    // stores it asynchronously, but later reads in this process
                                    // see the new value at once.
                                    prefs.edit().putBoolean("isDelayedNotificationFirstDay2", true)
                                        .apply()
                                    // The second first-day reminder, once
                                    setAlarm(
                                        context,
                                        "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_FIRST_DAY_2",
                                        13,
                                        firstDay2Delay
                                    )
                                }
                                // Posted whether or not the second alarm was just armed; the day
                                // count is at least 1.
                                NotificationsHelper.showNotDownloadedNotification(
                                    context,
                                    daysSinceFirstOpen(context)
                                )
                            }
                        }
                    }

                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_FIRST_DAY_2" -> {
                        // The push-disabled check runs before the database is touched, so a
                        // disabled state posts nothing.
                        if (AdFlags.isPushDisabled()) return

                        runBlocking(Dispatchers.IO) {
                            val db = Database.getInstance(context).downloadsDao()

                            val listDownloadDownloaded = db.getByState(2)
                            // Like the first reminder, this is shown only while the state-2 list
                            // is still empty. No further alarm is armed from here.
                            if (listDownloadDownloaded.isEmpty()) {
                                NotificationsHelper.showNotDownloadedNotification(
                                    context,
                                    daysSinceFirstOpen(context)
                                )
                            }
                        }
                    }
                    "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_SHOW_APP_BAR" -> {
                        // Check if the permission has already been granted
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        // Below API 33 there is no runtime notification permission, so the bar is
                        // shown without a check. On API 33 and up, a missing grant ends handling
                        // above with nothing posted.
                        NotificationBarNotifier.showNotificationBar(context)
                    }

                    "com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_WEBSITES_HAVE_UPDATES" -> {
                        // Posts only when push is enabled and the state-2 list is empty. Unlike
                        // the unwatched and not-downloaded handlers, nothing here rearms this
                        // alarm.
                        runBlocking(Dispatchers.IO) {
                            if (AdFlags.isPushDisabled()) return@runBlocking

                            val db = Database.getInstance(context).downloadsDao()

                            val listDownloadDownloaded = db.getByState(2)

                            if (listDownloadDownloaded.isEmpty()) {
                                val nm =
                                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                                // Channel Id for Android 8.0 and later
                                val channelId: String
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val pendingFlag =
                                        (context.applicationContext as App).pendingFlag

                                    // Cancel the previous notification
                                    nm.cancel(9)
                                    // Id 9 is used for both the cancel and the notify below.
                                    channelId =
                                        if (pendingFlag) "VideoDownloaderForeground1" else "VideoDownloaderBackground"
                                    val importance =
                                        if (pendingFlag) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
                                    if (nm.getNotificationChannel(channelId) == null) {

                                        ChannelSupport.prepare()
                                        val notificationChannel =
                                            ChannelUtils.createChannel(
                                                    channelId, channelId, importance
                                            )

                                        if (pendingFlag) {
                                            DownloadChannelHelper.disableVibration(
                                                notificationChannel
                                            )
                                            ChannelUtils.disableBadge(notificationChannel)
                                            ChannelConfigurator.configure(notificationChannel)
                                        }

                                        notificationChannel.description = channelId

                                        nm.createNotificationChannel(notificationChannel)
                                    }
                                } else {
                                    channelId = "notificationWebsitesHaveUpdates"
                                }

                                val remoteView =
                                    RemoteViews(
                                        context.packageName,
                                        R.layout.notification_websites_have_updates
                                    )
                                // Unlike the other two inline notifications, the text carries no
                                // count; both strings come from the saved locale.
                                val resource = LocaleManager.applySavedLocale(context).resources
                                val websitesHaveUpdatesTitle =
                                    resource.getString(R.string.websites_have_updates)
                                val websitesHaveUpdatesView =
                                    resource.getString(R.string.view)


                                remoteView.setTextViewText(
                                    R.id.notification_websites_have_updates_tv_title,
                                    websitesHaveUpdatesTitle
                                )
                                remoteView.setTextViewText(
                                    R.id.notification_websites_have_updates_tv_view,
                                    websitesHaveUpdatesView
                                )


                                // A tap opens ActivitySplash with the websites-updates action; the
                                // activity request code is 17.
                                val notDownloadedIntent =
                                    Intent(context, ActivitySplash::class.java).apply {
                                        this.action =
                                            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WEBSITES_HAVE_UPDATES"
                                    }

                                val notificationBuilder = NotificationCompat.Builder(context, channelId)
                                notificationBuilder.setSmallIcon(R.drawable.ic_app_launcher)
                                notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                                notificationBuilder.setCustomContentView(remoteView)
                                notificationBuilder.setContent(remoteView)
                                notificationBuilder.setCustomBigContentView(remoteView)
                                notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                                notificationBuilder.setContentText(websitesHaveUpdatesTitle)
                                notificationBuilder.setPriority(
                                    if ((context.applicationContext as App).pendingFlag) NotificationCompat.PRIORITY_DEFAULT else NotificationCompat.PRIORITY_HIGH
                                )

                                notificationBuilder.setOngoing(false)
                                notificationBuilder.setAutoCancel(true)

                                notificationBuilder.setContentIntent(
                                    PendingIntent.getActivity(
                                        context,
                                        17,
                                        notDownloadedIntent,
                                        PENDING_INTENT_FLAGS
                                    )
                                )

                                // Id 9 differs from 4 and 5, so this notification can show
                                // alongside the other two.
                                nm.notify(9, notificationBuilder.build())

                                // AppMetrica receives event "Push" with key SiteUpdatesPush_Shown
                                // and an empty value.
                                val parameters = HashMap<String, Any>()
                                parameters["SiteUpdatesPush_Shown"] = ""

                                AppMetrica.reportEvent("Push", parameters)
                            }
                        }
                    }
                }
            }
        }
    }

}
