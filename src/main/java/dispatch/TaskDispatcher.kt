/*
 * Runs one task on an untyped target chosen by an integer kind, so a single Runnable type can
 * carry many unrelated jobs. run() casts the target to the type its kind expects and calls into
 * it, so a mismatched pair fails with a ClassCastException only when run. Kinds 0 and 7 deliver a
 * loaded emoji font or a finished result to callbacks under their owner's lock, and kind 11 builds
 * a performance-log transport and then drains the events queued before it.
 */
package dispatch

import android.content.pm.PackageManager
import android.os.Trace
import android.view.View
import androidx.core.graphics.TypefaceCompat
import androidx.core.graphics.TypefaceCompatUtil
import androidx.emoji2.text.MetadataRepo
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.ui.PlayerControlView
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher
import com.google.firebase.perf.application.AppStateMonitor as AppStateTracker
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.BuildConfig
import com.google.firebase.perf.config.ConfigResolver as PerfConfig
import com.google.firebase.perf.config.ConfigurationConstants.LogSourceName as LogSourceFlag
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.BoundTask
import com.google.firebase.perf.transport.FlgTransport as LogTransport
import com.google.firebase.perf.transport.RateLimiter as EventRateLimiter
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.util.Rate as TokenRate
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.AndroidApplicationInfo as AndroidAppDetails
import com.google.firebase.perf.v1.ApplicationInfo as AppInfoMessage
import com.google.firebase.perf.v1.TraceMetric as TraceRecord
import com.smartlook.sdk.common.utils.extensions.b
import io.appmetrica.analytics.impl.e_2
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job as WarningAcceptedAction
import results.ResultTask

/**
 * Runs one of several small tasks on [target], selected by [kind].
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Runnable {
    /**
     * Kinds 0 to 12 each have their own case; any other value, negatives included, takes the else
     * branch, so its target must be an e_2.
     */
    override fun run() {
        when (kind) {
            0 -> loadEmojiFont()
            1 -> {
                checkNotNull(target)
                // this task always ends in a NullPointerException
                throw NullPointerException()
            }
            // Reports the player's release to the analytics listeners and releases them
            // (DefaultAnalyticsCollector keeps that step private behind release()).
            2 -> (target as DefaultAnalyticsCollector).release()
            3 -> (target as PlayerControlView).hide()
            4 -> {
                checkNotNull(target)
                // this task always ends in a NullPointerException
                throw NullPointerException()
            }
            // SystemAlarmDispatcher's command processing (private in WorkManager)
            5 -> SystemAlarmDispatcher::class.java.getDeclaredMethod("processCommand")
                .apply { isAccessible = true }.invoke(target as SystemAlarmDispatcher)
            6 -> (target as WarningAcceptedAction).cancel(null)
            7 -> deliverResult()
            8 -> (target as ActivityMainNew).let { appActivity ->
                appActivity.binding.loadingView.setVisibility(View.GONE)
            }
            9 -> (target as FirebaseMessaging).let { firebaseMessaging ->
                if (firebaseMessaging.g.b()) firebaseMessaging.g()
            }
            // The null check on p makes this a one-time step: p is set to a new Timer before the
            // subtrace is built, so a later run of the same task skips the block.
            10 -> (target as AppStartTrace).let { appStartTrace ->
                if (appStartTrace.p == null) {
                    appStartTrace.p = Timer()
                    val subtraceBuilder = TraceRecord.newBuilder()
                    subtraceBuilder.setName("_experiment_preDrawFoQ")
                    subtraceBuilder.setStartTimeUs(appStartTrace.i().a)
                    subtraceBuilder.setDurationUs(appStartTrace.i().b(appStartTrace.p))
                    val subtrace = subtraceBuilder.n()
                    val builder = appStartTrace.e
                    builder.addSubtrace(subtrace)
                    appStartTrace.n(builder)
                }
            }
            // The manager's fields are filled in order: context, package name, config, a rate
            // limiter of 100 events per 1 minute, and the app state tracker; the log source below
            // reads manager.config, so the config must be set first.
            11 -> (target as TransportManager).let { manager ->
                manager.app.checkNotDeleted()
                manager.appContext = manager.app.applicationContext
                manager.packageName = manager.appContext.getPackageName()
                manager.config = PerfConfig.getInstance()
                manager.rateLimiter = EventRateLimiter(manager.appContext, TokenRate(100L, 1L, TimeUnit.MINUTES))
                manager.appStateTracker = AppStateTracker.getInstance()

                val config = manager.config
                // Lazily creates the shared LogSourceFlag instance under a lock on its class, so
                // concurrent callers end up with one instance.
                val flag = synchronized(LogSourceFlag::class.java) {
                    if (LogSourceFlag.instance == null) {
                        LogSourceFlag.instance = LogSourceFlag()
                    }
                    LogSourceFlag.instance
                }
                val logSource: String
                if (!BuildConfig.ENFORCE_DEFAULT_LOG_SRC) {
                    // The remote id defaults to -1 when no remote value is set; a name is used
                    // only if the id is a key of sourceNames, and that name is also stored in the
                    // device cache under the log source key.
                    val sourceId: Long = config.remoteConfig.getRemoteConfigValueOrDefault("fpr_log_source", -1L)
                    val sourceNames = LogSourceFlag.sourceNames
                    val knownName = if (sourceNames.containsKey(sourceId)) sourceNames[sourceId] else null
                    if (knownName != null) {
                        logSource = knownName
                        config.deviceCache.setValue("com.google.firebase.perf.LogSourceName", knownName)
                    } else {
                        // With no known remote name, a cached name is used if available, otherwise
                        // "FIREPERF"; when ENFORCE_DEFAULT_LOG_SRC is set, remote and cached
                        // values are both ignored.
                        val cached = config.getCachedString(flag)
                        logSource = if (cached.isAvailable()) cached.get() else "FIREPERF"
                    }
                } else {
                    logSource = "FIREPERF"
                }
                manager.transport = LogTransport(manager.transportFactoryProvider, logSource)
                // The tracker holds the shared TransportManager only through a WeakReference, so
                // this registration alone does not keep it reachable.
                manager.appStateTracker.register(WeakReference(TransportManager.instance))

                val appInfoBuilder = AppInfoMessage.newBuilder()
                manager.appInfoBuilder = appInfoBuilder
                manager.app.checkNotDeleted()
                val appId = manager.app.options.applicationId
                appInfoBuilder.p()
                AppInfoMessage.setAppId(appInfoBuilder.b, appId)

                val detailsBuilder = AndroidAppDetails.newBuilder()
                val packageName = manager.packageName
                detailsBuilder.p()
                AndroidAppDetails.setPackageName(detailsBuilder.b, packageName)

                detailsBuilder.p()
                AndroidAppDetails.setSdkVersion(detailsBuilder.b)

                val context = manager.appContext
                // The version name falls back to an empty string both when the lookup throws
                // NameNotFoundException and when the package has no versionName.
                var versionName = ""
                try {
                    val packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    val installedVersion = packageInfo.versionName
                    versionName = installedVersion ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    // the version name stays empty
                }
                detailsBuilder.p()
                AndroidAppDetails.setVersionName(detailsBuilder.b, versionName)
                appInfoBuilder.p()
                AppInfoMessage.setAndroidDetails(appInfoBuilder.b, detailsBuilder.n())
                // The initialized flag is set before the queue is drained; each polled event is
                // submitted to the executor inside a BoundTask of kind 6, and a null from poll()
                // is skipped.
                manager.initialized.set(true)
                while (!manager.pendingEvents.isEmpty()) {
                    val event = manager.pendingEvents.poll()
                    event?.let { manager.executor.execute(BoundTask(manager, 6, it)) }
                }
            }
            12 -> b(target as () -> Unit)
            else -> (target as e_2).a()
        }
    }

    /**
     * Nothing happens while result is null; a non-null value goes to every listener, otherwise the
     * exception goes to notifyFailure. For example, a result whose value is null takes the failure
     * path even when its exception is also null.
     */
    private fun deliverResult() {
        val holder = target as ResultTask<Any?>
        val state = holder.result ?: return

        val response = state.value
        if (response != null) {
            synchronized(holder) {
                // Listeners are copied and called while the holder's lock is held, so changes to
                // holder.listeners during a callback do not disturb this loop.
                val snapshot = ArrayList(holder.listeners)
                for (callback in snapshot) {
                    callback.onResult(response)
                }
            }
            return
        }

        val error = state.exception
        holder.notifyFailure(error)
    }

    /**
     * Fetches the requested font, builds an emoji MetadataRepo from it and reports onLoaded, or
     * onFailed for any Throwable, including the RuntimeExceptions thrown here; cleanUp() follows
     * either outcome.
     */
    private fun loadEmojiFont() {
        val task = target as FontRequestLoader
        synchronized(task.lock) {
            // With no callback registered the fetch is skipped entirely, and cleanUp() is not
            // called either.
            if (task.callback == null) {
                return
            }
        }
        try {
            val fetch = task.retrieveFontInfo()
            val resultCode = fetch.resultCode
            if (resultCode == 2) {
                synchronized(task.lock) { /* the lock is only taken and released */ }
            }
            // Any result code other than 0 counts as failure; the exception goes to onFailed with
            // the code in its message, such as "(1)".
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val emojiRepo = try {
                // The two Trace sections nest, and each endSection() sits in a finally block, so
                // both close even when mapping the file or creating the repo throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = task.context
                val typeface = TypefaceCompat.createFromFontInfo(context, null, arrayOf(fetch), 0)
                val buffer = TypefaceCompatUtil.mmap(task.context, null, fetch.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    MetadataRepo.create(typeface, buffer)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock instead of reusing the first check; if it
            // is null now, the repo is dropped without a call.
            synchronized(task.lock) {
                val successCallback = task.callback
                if (successCallback != null) {
                    successCallback.onLoaded(emojiRepo)
                }
            }
            task.cleanUp()
        } catch (e: Throwable) {
            synchronized(task.lock) {
                val failureCallback = task.callback
                if (failureCallback != null) {
                    failureCallback.onFailed(e)
                }
            }
            task.cleanUp()
        }
    }
}
