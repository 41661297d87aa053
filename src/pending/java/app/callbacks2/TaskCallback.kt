package app.callbacks2

import android.app.Activity
import android.database.Cursor
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResult

import activityresult.ResultCallback

import analytics.AnalyticsCallbacks

import analyticsbridge.AnalyticsBridge

import analyticsevents.BundleReceiver

import com.google.firebase.perf.config.RemoteConfigManager

import consent.ConsentDialog
import consent.ConsentError

import crash.RolloutsSubscriber

import events.EventChannel

import inject.DeferredValue
import inject.ValueProvider

import interop.RolloutsRegistry

import app.ui.listeners.SettingsFragment

import media.PlaybackHost

import mediautil.ListenerRegistry
import mediautil.ValueConsumer

import playback.PlaybackSnapshot

import storage.EventDatabase
import storage.MetricsStore

import subtitles.CueEncoding
import subtitles.SubtitleTrackWriter
import subtitles.TimedCues

import sync.SyncGuard

import tasks.AsyncResult
import tasks.FailureListener
import tasks.ResultContinuation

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
    ListenerRegistry.Event,
    ValueConsumer,
    ResultCallback,
    ConsentDialog.DismissListener,
    SyncGuard.CriticalSection,
    EventDatabase.QueryFunction,
    BundleReceiver,
    DeferredValue.Handler,
    ResultContinuation,
    FailureListener,
    EventChannel.Receiver {

    override fun accept(metadata: Any?) {
        val trackWriter = reference as SubtitleTrackWriter
        val dataItem = metadata as TimedCues
        val timeUs = dataItem.startTimeUs
        val bytes = CueEncoding.encode(dataItem.cues, dataItem.durationUs)
        val sample = SubtitleTrackWriter.Sample(timeUs, bytes)
        // Every sample is kept in samples, including those that are not written now.
        trackWriter.samples.add(sample)
        val seekTimeUs = trackWriter.seekTimeUs
        // The sentinel equals Long.MIN_VALUE + 1. When seekTimeUs holds it, every sample is
        // written. Otherwise only samples starting at or after seekTimeUs are written.
        if (seekTimeUs == -9223372036854775807L || dataItem.startTimeUs >= seekTimeUs) {
            trackWriter.writeSample(sample)
        }
    }

    override fun apply(param: Any?): Any? {
        val outputMap = reference as MutableMap<Long, MutableSet<EventDatabase.Metadata>>
        val query = param as Cursor
        while (query.moveToNext()) {
            val id = query.getLong(0)
            // Groups rows by the id in column 0 and creates the set on first sight. Because it is
            // a set, equal entries are stored once.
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
        // Only an OK result refreshes the shown path. Any other result leaves it as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.showDownloadPath()
        }
    }

    override fun onDismissed(error: ConsentError?) {
        // Nothing to do when the consent form is dismissed here.
    }

    override fun execute(): Any? {
        val store = reference as MetricsStore
        return store.loadClientMetrics()
    }

    override fun onFailure(e: Exception) {
        val manager = reference as RemoteConfigManager
        RemoteConfigManager.b(manager, e)
    }

    override fun onBundle(bundle: Bundle?) {
        val bridge = reference as AnalyticsBridge
        bridge.receiver.onBundle(bundle)
    }

    override fun handle(provider: ValueProvider) {
        val crashlyticsService = reference as RolloutsSubscriber
        val registry = provider.get() as RolloutsRegistry
        registry.register(crashlyticsService)
        // Level 3 is Log.DEBUG. Registration happens whether or not the message is logged.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    override fun invoke(targetInfo: Any?) {
        when (type) {
            1 -> {
                val snapshot = reference as PlaybackSnapshot
                val listener = targetInfo as PlaybackHost.Listener
                listener.onPlayerErrorChanged(snapshot.playbackError)
            }
            else -> {
                val callbacks = targetInfo as AnalyticsCallbacks
                callbacks.onStateNotice()
            }
        }
    }

    override fun then(param: AsyncResult<*>): Any? {
        val latch = reference as CountDownLatch
        // Counts down whether the task succeeded or failed, so a waiting thread is released either
        // way.
        latch.countDown()
        return null
    }

    override fun transform(param: Double): Double {
        val calculator = reference as TransferCurve
        // Forward curve. This compares against threshold itself, while the inverse curves compare
        // against threshold * linearSlope.
        return if (param >= calculator.threshold) {
            Math.pow(calculator.scale * param + calculator.offset, calculator.gamma) + calculator.curveShift
        } else {
            calculator.linearShift + calculator.linearSlope * param
        }
    }
}
