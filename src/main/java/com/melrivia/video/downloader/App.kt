/*
 * Sets up process-wide services for the app and exposes startup and ad state to the rest of the
 * code. onCreate installs a provider, loads preferences in the background, starts Firebase and
 * AppMetrica in every process, and then, only in the process named after the package, starts ads,
 * a lifecycle observer and Smartlook. startServices runs once per process: it fetches remote
 * config and, whether the fetch succeeds or fails, schedules reminder notifications through
 * AlarmManager or WorkManager based on flags, stored timestamps and the download count, then sets
 * startupCompleted. initializeLibs builds the YoutubeDLNew instance off the caller's thread and
 * completes youtubeDlHolder, so callers await that deferred rather than the call.
 */
package com.melrivia.video.downloader

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.webkit.WebView

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.android.billingclient.api.BillingClient as BillingManager

import com.melrivia.video.downloader.utils.NotificationsManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.smartlook.android.core.api.Smartlook
import com.yausername.youtubedl_android.YoutubeDLNew

import config.ConfigSource

import dependencies.AppDependency

import helpers.AdsSettings
import app.ads.AdFlags
import app.ads.AppOpenAdManager
import app.ads.AdStatsPrefs
import helpers.AppServices
import app.ads.PendingIntentFlags

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

import java.time.Instant

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import process.ProcessUtil

import provider.DefaultProvider

import registry.Registry

import app.main.AdInitListener
import app.main.AppLifecycleObserver
import startup.PrefsLoaderTask
import startup.LocalePrefsLoaderTask

class App : Application() {
    val service by lazy {
        AppServices(
            this@App
        )
    }
    /**
     * Completed once by initializeLibs; until then any await() on it suspends, so callers get the
     * instance without knowing whether initialization has already run.
     */
    val youtubeDlHolder = CompletableDeferred<YoutubeDLNew>()
    val dependency by lazy {
        AppDependency(
            this@App
        )
    }
    val remoteConfig by lazy {
        ConfigSource.from(
            this@App
        ).remoteConfig()
    }
    val appOpenAd by lazy {
        AppOpenAdManager(
            this@App
        )
    }
    var billingClient: BillingManager? = null
    var pendingFlag = false
    var lifecycleObserver: AppLifecycleObserver? = null
    /**
     * Becomes true only at the end of onConfigReady, after all notification scheduling, so
     * observers can wait for the remote config outcome.
     */
    val startupCompleted = MutableStateFlow(
        false
    )
    // Set by AdInitListener once MobileAds has finished initializing
    val adsInitialized = MutableStateFlow(
        false
    )
    val mutableAdsDisabled = MutableStateFlow(
        false
    )
    /**
     * Read-only view of mutableAdsDisabled; initializeAds returns early while it holds true.
     */
    val adsDisabled = mutableAdsDisabled.asStateFlow()
    /**
     * Fixed at false and exposed as both initialFlag and isPremium, so both always report false.
     */
    val defaultFlag: Boolean? = false
    var libsInitialized = false
    var startupDone = false

    // The names the activities read these members by
    val isInitialized get() = adsInitialized
    val initialFlag get() = defaultFlag
    val isPremium get() = defaultFlag
    val adsConfigState get() = adsDisabled
    val downloadManager get() = dependency
    /**
     * Aliases for initializeLibs and startServices, so both names share the same once-only guards.
     */
    suspend fun initialize() = initializeLibs()
    fun runDeferredInit() = startServices()

    fun startServices() {
        // A second call returns here, so fetching config and scheduling notifications happens at
        // most once per process.
        if (startupDone) return
        startupDone = true
        // Runs once the remote config request has finished, successfully or not
        val onConfigReady: () -> Unit = {
            if (!AdFlags.isPushDisabled()) {
                // The returned Task is not used; the call only triggers the token request.
                FirebaseMessaging.getInstance().token
            }

            if (FirebaseRemoteConfig.getInstance()
                    .getBoolean("less_ads")
            ) {
                // Only the true case changes adLimit; when the key is false the previous value is
                // kept.
                AdsSettings.adLimit = 0
            }

            val preferences = getSharedPreferences("prefs", MODE_PRIVATE)
            val countSessions = preferences.getInt("countSessions", 0) + 1
            getSharedPreferences("prefs", MODE_PRIVATE).edit().putInt(
                "countSessions",
                countSessions
            ).apply()

            if (AdFlags.isNewPushOneDay()) {
                val timeFirstOpenApp =
                    getSharedPreferences("prefs", MODE_PRIVATE).getLong("timeFirstOpenApp", 0L)
                val delay = NotificationsManager.firstOpenDelay
                // Zero means no first open was recorded. The alarm is set for now plus
                // firstOpenDelay, and the time is stored with commit, which writes synchronously,
                // so the read just below sees it.
                if (timeFirstOpenApp == 0L) {
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    val broadcast = PendingIntent.getBroadcast(
                        this,
                        12,
                        Intent(this, NotificationsManager.ReceiverNotifications::class.java)
                            .setAction("com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_FIRST_DAY_1"),
                        PendingIntentFlags.flags
                    )
                    // Cancelling the matching PendingIntent first drops any pending alarm with
                    // request code 12 and this action.
                    alarmManager.cancel(broadcast)
                    alarmManager.set(
                        AlarmManager.RTC_WAKEUP,
                        Instant.now().toEpochMilli() + delay, broadcast
                    )
                    getSharedPreferences("prefs", MODE_PRIVATE).edit().putLong(
                        "timeFirstOpenApp",
                        Instant.now().toEpochMilli()
                    ).commit()
                }
                // Right after the first open this is near zero, so unless delay is smaller than
                // that, control goes to the six-hour branch below.
                val timeSinceFirstOpen = Instant.now().toEpochMilli() -
                        getSharedPreferences("prefs", MODE_PRIVATE).getLong("timeFirstOpenApp", 0L)
                // Once the delay has passed with no downloads, previously tagged work is cancelled
                // and replaced by a twelve-hour periodic job whose first run is twelve hours out.
                if (timeSinceFirstOpen > delay && AdStatsPrefs.count(this) == 0L) {
                    val workManager = WorkManager.getInstance(this)
                    workManager.cancelAllWorkByTag("NotificationWorkTag")
                    val request = PeriodicWorkRequestBuilder<NotificationsManager.NotificationWorker>(
                        12L, TimeUnit.HOURS
                    ).setInitialDelay(
                        12L, TimeUnit.HOURS
                    ).addTag("NotificationWorkTag").build()
                    // get() blocks the thread running this listener until WorkManager answers the
                    // query.
                    val workInfos = workManager.getWorkInfosByTag("NotificationWorkTag").get() as List<WorkInfo>?
                    // Enqueue only when no tagged work exists or some of it was cancelled or failed
                    if (workInfos.isNullOrEmpty() || workInfos.any {
                            it.state == WorkInfo.State.CANCELLED || it.state == WorkInfo.State.FAILED
                        }
                    ) {
                        workManager.enqueue(request)
                    }
                } else if (AdStatsPrefs.count(this) == 0L) {
                    val workManager = WorkManager.getInstance(this)
                    val request = PeriodicWorkRequestBuilder<NotificationsManager.NotificationWorker>(
                        6L, TimeUnit.HOURS
                    ).setInitialDelay(
                        6L, TimeUnit.HOURS
                    ).addTag("NotificationWorkTag").build()
                    val workInfos = workManager.getWorkInfosByTag("NotificationWorkTag").get() as List<WorkInfo>?
                    if (workInfos.isNullOrEmpty() || workInfos.any {
                            it.state == WorkInfo.State.CANCELLED || it.state == WorkInfo.State.FAILED
                        }
                    ) {
                        workManager.enqueue(request)
                    }
                }
            } else {
                // With no downloads, two one-shot alarms are set: request code 10 at
                // notDownloadedDelay and request code 12 at firstDayDelay. Setting an equal
                // PendingIntent replaces any earlier alarm for it.
                if (AdStatsPrefs.count(this) == 0L) {
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(
                        PendingIntent.getBroadcast(
                            this,
                            10,
                            Intent(this, NotificationsManager.ReceiverNotifications::class.java)
                                .setAction("com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_NOT_DOWNLOADED"),
                            PendingIntentFlags.flags
                        )
                    )
                    alarmManager.set(
                        AlarmManager.RTC_WAKEUP,
                        Instant.now().toEpochMilli() + NotificationsManager.notDownloadedDelay, PendingIntent.getBroadcast(
                            this,
                            10,
                            Intent(this, NotificationsManager.ReceiverNotifications::class.java)
                                .setAction("com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_NOT_DOWNLOADED"),
                            PendingIntentFlags.flags
                        )
                    )
                    (getSystemService(ALARM_SERVICE) as AlarmManager).set(
                        AlarmManager.RTC_WAKEUP,
                        Instant.now().toEpochMilli() + NotificationsManager.firstDayDelay, PendingIntent.getBroadcast(
                            this,
                            12,
                            Intent(this, NotificationsManager.ReceiverNotifications::class.java)
                                .setAction("com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_FIRST_DAY_1"),
                            PendingIntentFlags.flags
                        )
                    )
                }

                // The stored flag keeps this repeating alarm from being registered again on later
                // starts once the first registration has been recorded.
                if (!getSharedPreferences("prefs", MODE_PRIVATE).getBoolean(
                        "isDelayedNotificationWebsitesHaveUpdates",
                        false
                    )
                ) {
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    // One day in milliseconds
                    val notificationInterval = 86400000L
                    // Fires about one day from now and then about daily; inexact repeating lets
                    // the system shift delivery.
                    alarmManager.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP,
                        Instant.now().toEpochMilli() + notificationInterval,
                        notificationInterval,
                        PendingIntent.getBroadcast(
                            this,
                            18,
                            Intent(this, NotificationsManager.ReceiverNotifications::class.java)
                                .setAction("com.melrivia.video.downloader.ACTION_POST_NOTIFICATION_WEBSITES_HAVE_UPDATES"),
                            PendingIntentFlags.flags
                        )
                    )
                    getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean(
                        "isDelayedNotificationWebsitesHaveUpdates",
                        true
                    ).apply()
                }
            }
            startupCompleted.value = true
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Within an hour of the last successful fetch, fetchAndActivate uses cached values instead
        // of fetching from the network.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val settings = settingsBuilder.build()
        remoteConfig.setConfigSettingsAsync(settings)
        val configTask = remoteConfig.fetchAndActivate()
        // onConfigReady is attached to both outcomes, so startup completes even when the fetch
        // fails, for example when offline.
        configTask.addOnSuccessListener { onConfigReady() }
        configTask.addOnFailureListener { onConfigReady() }
    }

    fun initializeAds() {
        // Ads start only when remote config enables them in onCreate and adsDisabled is still
        // false.
        if (adsDisabled.value) return
        MobileAds.initialize(applicationContext, AdInitListener(this))
    }

    suspend fun initializeLibs() {
        // The flag is set before the work runs, so later calls return at once without waiting;
        // they must await youtubeDlHolder instead.
        if (libsInitialized) return
        libsInitialized = true
        // Building the instance on the Default dispatcher keeps this construction off the calling
        // thread.
        withContext(Dispatchers.Default) {
            val instance = YoutubeDLNew(this@App)
            youtubeDlHolder.complete(instance)
        }
    }


    // Installs a new provider in place of the one onCreate installed
    fun refresh() {
        Registry.provider = DefaultProvider()
    }

    override fun onCreate() {
        super.onCreate()
        // Installed before the background tasks and the other setup below run.
        Registry.provider = DefaultProvider()
        // GlobalScope.launch defaults to Dispatchers.Default; the locale task starts after the
        // prefs task finishes, and onCreate does not wait for either.
        GlobalScope.launch {
            PrefsLoaderTask(this@App).execute()
            LocalePrefsLoaderTask(this@App).execute()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // WebView cannot share one data directory between processes, so each process other
            // than the package-named one gets a suffix from its own name.
            if (getPackageName() != ProcessUtil.currentProcessName()) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        val applicationContext = getApplicationContext()

        // Firebase and AppMetrica are set up before the process check, so they run in every
        // process.
        FirebaseApp.initializeApp(applicationContext)
        AppMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build().also {
            AppMetrica.activate(applicationContext, it)
            AppMetrica.enableActivityAutoTracking(this)
        }

        // Other processes stop here and get no ads, lifecycle observer or Smartlook.
        if (getPackageName() != ProcessUtil.currentProcessName()) return

        if (remoteConfig.isAdsEnabled()) {
            initializeAds()
        }

        // Removes any observer already registered before adding a new one, so at most one is
        // attached; in a fresh process this is null.
        lifecycleObserver?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            lifecycleObserver = null
        }

        lifecycleObserver = AppLifecycleObserver(this@App).also { observer ->
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
        val smartlook = Smartlook.instance
        // The project key is assigned before start is called.
        smartlook.preferences.projectKey = getString(R.string.smartlook_project_key)
        smartlook.start()
    }

    companion object {
        const val ZERO = 0

    }
}

// The number of videos downloaded so far
private fun AdStatsPrefs.count(context: android.content.Context): Long = getCountVideoDownloaded(context).toLong()
