/*
 * Robolectric tests of the app's reminder notifications. They arm alarms through
 * NotificationsManager and its schedulers, then deliver either the alarm's own intent or a bare
 * broadcast straight to the receivers, and read back what the shadow NotificationManager and
 * AlarmManager hold. Each notification is checked by id, by text, and by the action its tap opens
 * ActivitySplash with, with the shared prefix p stripped. Remote flags, the downloads table and
 * prefs choose the branch taken. The worker tests run NotificationWorker directly and read the
 * position it saves in prefs, while the last test goes through a test WorkManager.
 */
package com.melrivia.video.downloader.utils

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.download3.EntityDownloads
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsManagerTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * These are getters, so every read fetches the service or preferences again and sees all that
     * was posted or armed up to that moment.
     */
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(manager)
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val prefs get() = app.getSharedPreferences("prefs", 0)
    /**
     * Remote flag overrides read by the code under test; reset clears them so a flag set in one
     * test cannot reach the next.
     */
    private val flags = FirebaseRemoteConfig.getInstance().testValues
    /**
     * Package prefix of every action string: the helpers add it to short names, and posted strips
     * it.
     */
    private val p = "com.melrivia.video.downloader."

    @After
    fun reset() {
        flags.clear()
        resetDatabase()
    }

    /**
     * Inserts one downloads row whose path varies with state. The tests use state 2, which the
     * unwatched text counts as one downloaded video.
     */
    private fun download(state: Int) = runBlocking {
        Database.getInstance(app).downloadsDao().insert(EntityDownloads(
            absolutePath = "/v$state.mp4", url = "http://localhost/v", state0Process1Paused2Finished = state,
            totalSize = 1L, domain = "localhost", urlPage = "http://localhost/", formatId = null,
            urlThumbnail = null, duration = null,
        ))
    }

    /** The armed alarms for [action]: the hours until each fires. */
    private fun armed(action: String) = alarms.filter { shadowOf(it.operation).savedIntent.action == p + action }
        .map { Math.round((it.triggerAtTime - System.currentTimeMillis()) / 3_600_000.0) }

    /** The alarm's broadcast arrives (as AlarmManager sends it). */
    private fun fire(action: String) {
        // Hands the saved intent of the first matching alarm to a new receiver at once, without
        // waiting for its trigger time, and leaves that alarm in the list; the tests still expect
        // one alarm per action after a rearm.
        val alarm = alarms.first { shadowOf(it.operation).savedIntent.action == p + action }
        NotificationsManager.ReceiverNotifications().onReceive(app, shadowOf(alarm.operation).savedIntent)
    }

    /**
     * Unlike fire, this sends a new intent with no alarm behind it, so a reminder can be posted
     * that was never armed.
     */
    private fun broadcast(action: String) =
        NotificationsManager.ReceiverNotifications().onReceive(app, Intent(p + action))

    /** The text of notification [id] and the action its tap opens ActivitySplash with. */
    private fun posted(id: Int): Pair<String, String> {
        val n = notifications.getNotification(id)
        val tap = shadowOf(n.contentIntent)
        // The tap must launch an activity, and that activity must be ActivitySplash; the action is
        // returned for the caller to compare.
        assertTrue(tap.isActivityIntent)
        assertEquals(ActivitySplash::class.java.name, tap.savedIntent.component!!.className)
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString() to
            tap.savedIntent.action!!.removePrefix(p)
    }

    @Test
    fun unwatchedReminderIsPostedWhenItsAlarmArrivesAndRearmsEverySixHours() {
        NotificationsManager.notifyUnwatched(app)
        fire("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED")
        // With no download yet, the alarm's arrival posts nothing as id 4 but still rearms.
        assertNull(notifications.getNotification(4))
        // armed rounds the time left to whole hours as a Long from Math.round, so an alarm set a
        // few milliseconds before this read still counts as 6.
        assertEquals(listOf(6L), armed("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED"))

        // One row in state 2 makes the next arrival post the reminder with a count of 1.
        download(2)
        fire("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED")
        assertEquals("You have 1 downloaded videos you haven't watched yet" to
            "ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED", posted(4))
        assertEquals(listOf(6L), armed("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED"))
    }

    @Test
    fun inTheOneDayModeTheUnwatchedReminderIsNotRearmedNorArmedAfterAReboot() {
        // With new_push1day set the reminder is still posted, but afterwards no alarm exists:
        // neither the post nor the boot receiver arms one.
        flags["new_push1day"] = true
        download(2)
        broadcast("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED")
        assertEquals("ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED", posted(4).second)
        NotificationsManager.BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun afterARebootTheUnwatchedAlarmIsArmedAgain() {
        // Sent through the system with the app's package so a receiver registered for boot gets
        // it; Robolectric queues the delivery on the main looper, and idle runs it.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(6L), armed("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED"))
    }

    @Test
    fun notDownloadedReminderCountsDaysSinceTheFirstStartAndRearmsDaily() {
        // A first start 75 hours ago is 3.125 days, which the text shows as 3; commit writes it
        // before the receiver reads it.
        prefs.edit().putLong("timeFirstOpenApp", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(75)).commit()
        NotificationsManager.notifyNotDownloaded(app)
        fire("ACTION_POST_NOTIFICATION_NOT_DOWNLOADED")
        assertEquals("You haven't downloaded any video for 3 days" to "ACTION_OPEN_NOT_DOWNLOADED", posted(5))
        // This reminder rearms 24 hours ahead, not six.
        assertEquals(listOf(24L), armed("ACTION_POST_NOTIFICATION_NOT_DOWNLOADED"))
    }

    @Test
    fun withPushesDisabledTheNotDownloadedChainStops() {
        // no_push stops the chain: nothing is posted and no next alarm is armed.
        flags["no_push"] = true
        broadcast("ACTION_POST_NOTIFICATION_NOT_DOWNLOADED")
        assertNull(notifications.getNotification(5))
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun websitesHaveUpdatesIsPostedOnlyWhileNothingWasDownloaded() {
        broadcast("ACTION_POST_NOTIFICATION_WEBSITES_HAVE_UPDATES")
        assertEquals("Your favourite websites have new videos" to
            "ACTION_OPEN_NOTIFICATION_WEBSITES_HAVE_UPDATES", posted(9))

        // cancelAll clears id 9 first, so the null below proves the second broadcast posted
        // nothing.
        manager.cancelAll()
        download(2)
        broadcast("ACTION_POST_NOTIFICATION_WEBSITES_HAVE_UPDATES")
        assertNull(notifications.getNotification(9))
    }

    @Test
    fun firstDayReminderIsPostedAndArmsTheSecondOnceWhileNothingWasDownloaded() {
        broadcast("ACTION_POST_NOTIFICATION_FIRST_DAY_1")
        assertEquals("ACTION_OPEN_NOT_DOWNLOADED", posted(5).second)
        // The first-day reminder arms exactly one second reminder, 12 hours ahead.
        assertEquals(listOf(12L), armed("ACTION_POST_NOTIFICATION_FIRST_DAY_2"))

        manager.cancelAll()
        fire("ACTION_POST_NOTIFICATION_FIRST_DAY_2")
        assertEquals("You haven't downloaded any video for 1 days", posted(5).first)

        manager.cancelAll()
        download(2)
        broadcast("ACTION_POST_NOTIFICATION_FIRST_DAY_1")
        // Once a download exists, neither broadcast posts, with the flag off or on.
        flags["new_push1day"] = true
        broadcast("ACTION_POST_NOTIFICATION_FIRST_DAY_1")
        assertNull(notifications.getNotification(5))
    }

    @Test
    fun notificationBarOpensSearchDownloadsAndPlayerAndComesBackEverySixHours() {
        // schedule posts the ongoing bar as id 1 at once and arms two alarms six hours ahead; the
        // bar's alarm also repeats every six hours.
        PushScheduler.schedule(app)
        val bar = notifications.getNotification(1)
        assertTrue(bar.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(listOf(6L), armed("ACTION_POST_NOTIFICATION_DOWNLOAD_UNWATCHED"))
        assertEquals(listOf(6L), armed("ACTION_OPEN_NOTIFICATION_SHOW_APP_BAR"))
        assertEquals(TimeUnit.HOURS.toMillis(6),
            alarms.first { shadowOf(it.operation).savedIntent.action!!.endsWith("SHOW_APP_BAR") }.interval)

        // apply inflates the RemoteViews into real views, so performClick sends each area's
        // PendingIntent and Robolectric records the started activity.
        val views = bar.contentView.apply(app, null)
        for ((id, action) in listOf(
            com.melrivia.video.downloader.R.id.notification_bar_ll_search to "SEARCH",
            com.melrivia.video.downloader.R.id.notification_bar_ll_downloaded to "DOWNLOADED",
            com.melrivia.video.downloader.R.id.notification_bar_ll_player to "PLAYER",
        )) {
            views.findViewById<android.view.View>(id)!!.performClick()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(ActivitySplash::class.java.name, opened.component!!.className)
            assertEquals(p + "ACTION_NOTIFICATION_BAR_$action", opened.action)
        }

        manager.cancelAll()
        // Without POST_NOTIFICATIONS the bar alarm posts nothing, though schedule above posted the
        // bar before the permission was granted; once it is granted, the same alarm brings the bar
        // back as the only notification.
        fire("ACTION_OPEN_NOTIFICATION_SHOW_APP_BAR")
        assertNull(notifications.getNotification(1))
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        fire("ACTION_OPEN_NOTIFICATION_SHOW_APP_BAR")
        assertEquals(1, notifications.size())
    }

    @Test
    fun oneDayModeBarArmsNoAlarm() {
        // The one-day scheduler posts its bar on another channel and arms no alarm.
        OneDayPushScheduler.schedule(app)
        assertEquals("notificationBar_newBackground", notifications.getNotification(1).channelId)
        assertTrue(alarms.isEmpty())
    }

    /**
     * Builds the worker outside WorkManager and runs doWork in place, so each call is one
     * synchronous run.
     */
    private fun work() = runBlocking {
        TestListenableWorkerBuilder<NotificationsManager.NotificationWorker>(app).build().doWork()
    }

    @Test
    fun notificationWorkerPostsTheBarAndTheReminderOfItsPosition() {
        // Position 1 gives the bar plus reminder 9 and moves the saved position to 2; position 3
        // gives the not-downloaded reminder 5.
        prefs.edit().putInt("NotificationPosition", 1).commit()
        work()
        assertEquals(setOf(1, 9), manager.activeNotifications.map { it.id }.toSet())
        assertEquals(2, prefs.getInt("NotificationPosition", -1))

        prefs.edit().putInt("NotificationPosition", 3).commit()
        work()
        assertEquals("You haven't downloaded any video for 1 days", posted(5).first)
    }

    @Test
    fun afterARecentDownloadTheWorkerRemindsOfUnwatchedVideosAndWrapsItsPosition() {
        download(2)
        // A download two hours ago with position 3 gives the unwatched reminder, and the position
        // wraps from 3 to 0.
        prefs.edit().putInt("NotificationPosition", 3)
            .putLong("timeLastDownloaded", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)).commit()
        work()
        assertEquals("ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED", posted(4).second)
        assertEquals(0, prefs.getInt("NotificationPosition", -1))
    }

    @Test
    fun afterADownloadTheWorkerRunsEveryTwelveHoursInPlaceOfTheWorkAppEnqueued() {
        // WorkManager must be set up for tests before getInstance; a six-hour job is then enqueued
        // under the tag the scheduler uses.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val work = WorkManager.getInstance(app)
        work.enqueue(PeriodicWorkRequestBuilder<NotificationsManager.NotificationWorker>(6, TimeUnit.HOURS)
            .addTag("NotificationWorkTag").build())
        NotificationsManager.scheduleNotificationWork(app)
        // The six-hour job must no longer be enqueued, and exactly one enqueued job, with a
        // 12-hour period, must remain.
        assertEquals(listOf(TimeUnit.HOURS.toMillis(12)), work.getWorkInfosByTag("NotificationWorkTag").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.periodicityInfo!!.repeatIntervalMillis })
    }
}
