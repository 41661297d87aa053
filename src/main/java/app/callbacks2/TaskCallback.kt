/*
 * Connects Media3 subtitle and listener events, data transport queries and critical sections, and
 * Firebase analytics, deferred and failure callbacks to the object held in reference. Activity
 * results and task completion are routed the same way. Each method casts reference to the type its
 * caller expects, and only the listener invoke reads type. The subtitle consumer stores every
 * encoded sample on the writer and writes some of them at once. The cursor function fills a map
 * the caller owns, and transform evaluates the forward form of the piecewise curve.
 */
package app.callbacks2

import android.app.Activity
import android.database.Cursor
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.Player as PlaybackHost
import androidx.media3.common.Player as PlaybackSnapshot
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.text.CueEncoder
import androidx.media3.extractor.text.CuesWithTiming as TimedCues

import analytics.AnalyticsCallbacks

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore as MetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as EventDatabase
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener as FailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.analytics.AnalyticsBridge
import com.google.firebase.crashlytics.internal.analytics.BundleReceiver
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop as RolloutsRegistry
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber as RolloutsSubscriber

import com.google.firebase.perf.config.RemoteConfigManager

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

import app.ui.listeners.SettingsFragment

import subtitles.SubtitleTrackWriter

import java.util.HashSet
import java.util.concurrent.CountDownLatch

/**
 * Adapter that forwards several callback interfaces to the captured [reference];
 * [type] selects the branch where one interface serves more than one caller.
 */
class TaskCallback(
    val type: Int,
    val reference: Any,
) : DoubleFunction,
    ListenerSet.Event<Any>,
    Consumer<Any>,
    ActivityResultCallback<Any?>,
    ConsentForm.OnConsentFormDismissedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    SQLiteEventStore.Function<Any?, Any?>,
    BundleReceiver,
    Deferred.DeferredHandler<Any?>,
    FailureListener,
    Continuation<Any?, Any?> {

    override fun accept(metadata: Any) {
        val trackWriter = reference as SubtitleTrackWriter
        val dataItem = metadata as TimedCues
        val timeUs = dataItem.startTimeUs
        val bytes = CueEncoder().encode(dataItem.cues, dataItem.durationUs)
        val sample = SubtitleTrackWriter.Sample(timeUs, bytes)
        // Every sample is kept in the writer's list, even if it is not written now.
        trackWriter.samples.add(sample)
        val seekTimeUs = trackWriter.seekTimeUs
        // Writes the sample at once when seekTimeUs holds the sentinel compared here, or when the
        // cue starts at or after the seek time. Earlier cues stay only in the list.
        if (seekTimeUs == -9223372036854775807L || dataItem.startTimeUs >= seekTimeUs) {
            trackWriter.writeSample(sample)
        }
    }

    override fun apply(param: Any?): Any? {
        val outputMap = reference as MutableMap<Long, MutableSet<EventDatabase.Metadata>>
        val query = param as Cursor
        while (query.moveToNext()) {
            val id = query.getLong(0)
            // Groups rows by the id in column 0 and creates a set the first time an id appears.
            // Later rows for the same id add their column 1 and 2 metadata to that set.
            var messageSet = outputMap[id]
            if (messageSet == null) {
                messageSet = HashSet()
                outputMap[id] = messageSet
            }
            messageSet.add(EventDatabase.Metadata(query.getString(1), query.getString(2)))
        }
        return null
    }

    override fun onActivityResult(input: Any?) {
        val fragment = reference as SettingsFragment
        val result = input as ActivityResult
        // Shows the download path only for an OK result; any other result code does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.showDownloadPath()
        }
    }

    override fun onConsentFormDismissed(error: FormError?) {
        // Nothing to do when the consent form is dismissed here.
    }

    override fun execute(): Any? {
        val store = reference as MetricsStore
        // Returns the loaded metrics as the critical section's value.
        return store.loadClientMetrics()
    }

    override fun onFailure(e: Exception) {
        val manager = reference as RemoteConfigManager
        RemoteConfigManager.b(manager, e)
    }

    override fun onBundle(bundle: Bundle?) {
        val bridge = reference as AnalyticsBridge
        // Reads bridge.receiver at each call, so a receiver replaced later gets the later bundles.
        bridge.receiver.onBundle(bundle)
    }

    override fun handle(provider: Provider<Any?>) {
        val crashlyticsService = reference as RolloutsSubscriber
        val registry = provider.get() as RolloutsRegistry
        // Registers the captured subscriber with the registry from the provider, then logs at
        // debug level when the tag allows it.
        registry.register(crashlyticsService)
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    override fun invoke(targetInfo: Any) {
        // Type 1 reports the player's current error, which may be null. Any other type calls
        // onStateNotice.
        when (type) {
            1 -> {
                val snapshot = reference as PlaybackSnapshot
                val listener = targetInfo as PlaybackHost.Listener
                listener.onPlayerErrorChanged(snapshot.playerError)
            }
            else -> {
                val callbacks = targetInfo as AnalyticsCallbacks
                callbacks.onStateNotice()
            }
        }
    }

    override fun then(param: Task<Any?>): Any? {
        val latch = reference as CountDownLatch
        // Counts down whether the task succeeded, failed or was cancelled, so a waiting thread is
        // released in every case.
        latch.countDown()
        return null
    }

    override fun transform(param: Double): Double {
        val calculator = reference as TransferCurve
        // With scale 1, offset 0, gamma 2, curveShift 0 and threshold 0.5, an input of 0.6 gives
        // 0.36. Below the threshold, linearSlope 2 and linearShift 0 turn 0.2 into 0.4.
        return if (param >= calculator.threshold) {
            Math.pow(calculator.scale * param + calculator.offset, calculator.gamma) + calculator.curveShift
        } else {
            calculator.linearShift + calculator.linearSlope * param
        }
    }
}
