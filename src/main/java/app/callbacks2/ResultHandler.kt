/*
 * Forwards Media3 codec scoring and listener events, data transport cursor handling, Play services
 * task callbacks, permission results and a Firebase topic sync check to the object captured in
 * reference. Every method casts reference to the type its caller needs. The one-argument invoke
 * uses type to choose between the playback state, cue and analytics branches. getScore rates a
 * decoder for a format, and transform inverts a piecewise transfer curve.
 */
package app.callbacks2

import android.app.Activity
import android.database.Cursor
import android.util.Log

import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Player as PlaybackHost
import androidx.media3.common.Player as PlaybackSnapshot
import androidx.media3.common.text.CueGroup as CueSet
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

import analytics.AnalyticsCallbacks

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped as DroppedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as EventDatabase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks as AsyncResults

import com.melrivia.video.downloader.ui.activities.ActivityVideoPlayer
import com.google.firebase.messaging.FirebaseMessaging

import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId as ReportEntry
import com.google.firebase.messaging.TopicsSubscriber as TopicSync
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

/**
 * Adapter that forwards several callback interfaces to the captured [reference];
 * [type] selects the branch where one interface serves more than one caller.
 */
class ResultHandler(
    val type: Int,
    val reference: Any,
) : DoubleFunction,
    ListenerSet.IterationFinishedEvent<Any>,
    ListenerSet.Event<Any>,
    ActivityResultCallback<Any?>,
    SQLiteEventStore.Function<Any?, Any?>,
    Continuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    SuccessContinuation<Any?, Any?> {

    // MediaCodecUtil's score provider for a format's decoders (its ScoreProvider type is private).
    fun getScore(targetInfo: Any?): Int {
        val format = reference as Format
        val codec = targetInfo as CodecInfo
        val mimeType = codec.mimeType
        // A decoder scores 1 only when it reports support for the format and its MIME type equals
        // either the format's sample MIME type or the alternative MIME type. Anything else scores
        // 0.
        val mimeMatches = mimeType == format.sampleMimeType || mimeType == MediaCodecUtil.getAlternativeCodecMimeType(format)
        return if (mimeMatches && codec.isFormatSupported(format)) 1 else 0
    }

    override fun apply(param: Any?): Any? {
        val database = reference as EventDatabase
        val cursor = param as Cursor
        // The cursor starts before the first row, so every row is read, and an empty cursor
        // records nothing. Column 0 gives the dropped count and column 1 the log source, and each
        // row is recorded as too old.
        while (cursor.moveToNext()) {
            database.recordDroppedEvent(
                cursor.getInt(0).toLong(),
                DroppedEvent.Reason.MESSAGE_TOO_OLD,
                cursor.getString(1),
            )
        }
        return null
    }

    override fun onActivityResult(input: Any?) {
        val activity = reference as ActivityVideoPlayer
        val result = input as Map<*, *>
        // An empty result map also calls onPermissionsGranted. Only a non-empty map with any false
        // value skips it.
        if (result.isNotEmpty()) {
            // Continue only when every requested permission was granted.
            if (result.all { it.value as Boolean }) {
                activity.onPermissionsGranted()
            }
        } else {
            activity.onPermissionsGranted()
        }
    }

    override fun then(param: Any?): Task<Any?> {
        val fetcher = reference as ConfigFetchHandler.FetchResponse
        // Ignores the incoming value and returns an already completed task holding the captured
        // fetch response.
        return AsyncResults.forResult(fetcher)
    }

    override fun invoke(param: Any, flags: FlagSet) {
        val listener = param as PlaybackHost.Listener
        // Runs for each listener once an iteration finishes, wrapping the accumulated flags in
        // Player.Events for onEvents.
        listener.onEvents(reference as Player, Player.Events(flags))
    }

    override fun invoke(targetInfo: Any) {
        // Type 2 reads the playback state when the event is dispatched, and type 3 sends the
        // captured cue group. Any other type calls onLoadNotice.
        when (type) {
            2 -> {
                val snapshot = reference as PlaybackSnapshot
                val listener = targetInfo as PlaybackHost.Listener
                listener.onPlaybackStateChanged(snapshot.playbackState)
            }
            3 -> {
                val cues = reference as CueSet
                val listener = targetInfo as PlaybackHost.Listener
                listener.onCues(cues)
            }
            else -> {
                val callbacks = targetInfo as AnalyticsCallbacks
                callbacks.onLoadNotice()
            }
        }
    }

    override fun then(param: Task<Any?>): Any? {
        var success = false
        if (param.isSuccessful()) {
            val report = param.getResult() as ReportEntry
            val logger = Logger.getLogger()
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId())
            val reportFile = report.getReportFile()
            // A failed file delete only logs a warning. The result stays true because the report
            // was already enqueued.
            if (reportFile.delete()) {
                logger.d("Deleted report file: " + reportFile.path)
            } else {
                logger.w("Crashlytics could not delete report file: " + reportFile.path, null)
            }
            success = true
        } else {
            // A failed enqueue logs the task's exception and returns false.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", param.getException())
        }
        return success
    }

    override fun transform(param: Double): Double {
        val calculator = reference as TransferCurve
        // Inverts the piecewise curve by comparing param against threshold times linearSlope. With
        // threshold 0.1 and linearSlope 2, inputs from 0.2 up take the power branch, and 0.1 maps
        // to (0.1 - linearShift) / 2.
        return if (param >= calculator.threshold * calculator.linearSlope) {
            (Math.pow(param - calculator.curveShift, 1.0 / calculator.gamma) - calculator.offset) / calculator.scale
        } else {
            (param - calculator.linearShift) / calculator.linearSlope
        }
    }

    override fun onSuccess(subscriptions: Any?) {
        val controller = reference as FirebaseMessaging
        val subscription = subscriptions as TopicSync
        // Starts an immediate sync only when controller.g.b() is true, the store has a pending
        // operation and no sync is already running. The syncing flag is read under the
        // subscriber's lock.
        if (controller.g.b() && subscription.store.nextOperation() != null) {
            val isRunning = synchronized(subscription) { subscription.syncing }
            if (!isRunning) {
                subscription.syncWithDelaySeconds(0L)
            }
        }
    }
}
