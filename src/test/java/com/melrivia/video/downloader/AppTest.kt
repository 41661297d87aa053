/*
 * Runs the app's startServices under Robolectric and reads back which reminder alarms AlarmManager
 * holds. start() installs a test WorkManager, starts the services, drains the main looper and
 * reduces each alarm to a short name. By default three reminders are armed; with the new_push1day
 * flag only the first-day alarm is armed, plus work tagged NotificationWorkTag.
 */
package com.melrivia.video.downloader

import android.app.AlarmManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun clearConfig() = FirebaseRemoteConfig.getInstance().testValues.clear()

    private fun start(): List<String> {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        app.startServices()
        // Runs whatever is queued on the main looper, so startup steps handed to it finish before
        // the alarms are read.
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // An action ending in NOTIFICATION_FIRST_DAY_1 reduces to FIRST_DAY_1. Sorting keeps the
        // comparison free of scheduling order.
        return alarms.map { shadowOf(it.operation).savedIntent.action!!.substringAfterLast("NOTIFICATION_") }.sorted()
    }

    @Test
    fun startArmsTheRemindersAndCountsTheSession() {
        assertEquals(listOf("FIRST_DAY_1", "NOT_DOWNLOADED", "WEBSITES_HAVE_UPDATES"), start())
        assertEquals(1, app.getSharedPreferences("prefs", 0).getInt("countSessions", 0))
        assertEquals(true, app.startupCompleted.value)
    }

    @Test
    fun firstDayFlowArmsTheFirstDayAlarmAndTheNotificationWork() {
        FirebaseRemoteConfig.getInstance().testValues["new_push1day"] = true
        assertEquals(listOf("FIRST_DAY_1"), start())
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("NotificationWorkTag").get().size)
    }
}
