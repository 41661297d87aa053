package app.text.input

import android.app.job.JobParameters
import android.database.SQLException
import android.graphics.Typeface
import android.util.Log
import android.util.Pair
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.exoplayer.m_2
import audio.AudioRendererEventListener
import audio.AudioSink
import audio.DefaultAudioSink
import audio.MediaCodecAudioRenderer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import common.StateObserver
import common.Util
import components.OptionalProvider
import dispatch.DispatchRunnable
import events.Event
import events.EventConsumer
import extractor.SeekMap
import fonts.FontResources
import inject.Provider
import java.util.concurrent.CountDownLatch
import logging.Logging
import runtime.TransportImpl
import runtime.TransportRuntime
import send.ReportQueue
import source.MediaSource
import source.ProgressiveMediaPeriod
import source.ProgressiveMediaSource
import transport.Priority

/**
 * Runs one of several deferred actions chosen by kind; receiver and payload are cast to the types
 * that kind expects, so a mismatched pair fails with ClassCastException.
 */
class TaskRunnable(
    val receiver: Any?,
    val kind: Int,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val imm = receiver as InputMethodManager
                val controller = payload as KeyboardController
                imm.showSoftInput(null, 0)
            }

            1 -> {
                (receiver as FontResources.FontCallback).onFontRetrieved(payload as Typeface)
            }

            2 -> {
                (receiver as DefaultSpecialEffectsController).a(payload as SpecialEffectsController.Operation)
            }

            3 -> {
                val category = receiver as DefaultSpecialEffectsController.g_2
                val container = payload as ViewGroup
                // Each operation's view is handed to its effect together with the container;
                // operations without a view are skipped.
                for (process in category.c) {
                    val operation = process.a
                    val view = operation.c.G
                    if (view != null) {
                        operation.a.a(view, container)
                    }
                }
            }

            4 -> {
                val observer = receiver as StateObserver
                (payload as StateObserver.Listener).onStateChanged(observer.currentState())
            }

            5 -> {
                val retry = receiver as m_2.a_2
                val pair = payload as Pair<*, *>
                retry.`this$0`.h.n0(pair.first as Int?, pair.second as MediaSource.MediaPeriodId)
            }

            6 -> {
                val dispatcher = receiver as AudioRendererEventListener.EventDispatcher
                val config = payload as AudioSink.AudioTrackConfig
                val sdkInt = Util.SDK_INT
                dispatcher.listener.onAudioTrackInitialized(config)
            }

            7 -> {
                val sinkListener = receiver as AudioSink.Listener
                val config = payload as AudioSink.AudioTrackConfig
                val lock = DefaultAudioSink.LOCK
                // The listener is assumed to belong to a MediaCodecAudioRenderer; its dispatcher's
                // handler posts the event to the listener thread.
                val dispatcher = (sinkListener as MediaCodecAudioRenderer.AudioSinkListener).`this$0`.eventDispatcher
                val handler = dispatcher.handler
                // With no handler there is no listener thread, and the event is dropped.
                if (handler != null) {
                    handler.post(DispatchRunnable(dispatcher, 2, config))
                }
            }

            8 -> {
                val period = receiver as ProgressiveMediaPeriod
                val seekMap = payload as SeekMap
                // When ICY headers are present the extracted seek map is replaced by an unseekable
                // one, but the duration is still read from the extracted map.
                period.seekMap = if (period.icyHeaders == null) seekMap else SeekMap.Unseekable(-9223372036854775807L)
                period.durationUs = seekMap.getDurationUs()
                var z = false
                // A stream counts as live only when both its length and its duration are unknown;
                // live streams get data type 7, others 1.
                if (!period.isLengthKnown && seekMap.getDurationUs() == -9223372036854775807L) {
                    z = true
                }
                period.isLive = z
                period.dataType = if (z) 7 else 1
                // Before preparation finishes, the new seek map feeds into completing it;
                // afterwards the source is told its timeline changed.
                if (period.prepared) {
                    (period.listener as ProgressiveMediaSource).onSourceInfoRefreshed(
                        period.durationUs,
                        seekMap.isSeekable(),
                        period.isLive
                    )
                } else {
                    period.maybeFinishPrepare()
                }
            }

            9 -> {
                val dispatcher = receiver as video.VideoRendererEventListener.EventDispatcher
                val error = payload as Exception
                val sdkInt = Util.SDK_INT
                dispatcher.listener.onVideoCodecError(error)
            }

            10 -> {
                val _jobScheduled = receiver as JobInfoSchedulerService
                val removed = payload as JobParameters
                val unused = JobInfoSchedulerService.a
                _jobScheduled.jobFinished(removed, false)
            }

            11 -> {
                val provider = receiver as OptionalProvider<Any?>
                val delegate = payload as Provider<Any?>
                // The delegate may be set only once; a second call throws before touching the
                // handler.
                if (provider.delegate !== OptionalProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is swapped out and the delegate stored under the provider's lock, so
                // a handler registered concurrently either sees the delegate or is captured here;
                // it is invoked outside the lock.
                val handler = synchronized(provider) {
                    val current = provider.handler
                    provider.handler = null
                    provider.delegate = delegate
                    current
                }
                handler.handle(delegate)
            }

            12 -> {
                val queue = receiver as ReportQueue
                val latch = payload as CountDownLatch
                // An SQLException while forcing the upload is swallowed so the latch is still
                // released below.
                try {
                    val transport = queue.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl carries a transport context, so other transports are
                    // logged and skipped.
                    if (transport is TransportImpl<*>) {
                        val context = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1)
                    } else {
                        val tag = Logging.getTag("ForcedSender")
                        // Level 5 is Log.WARN, matching the Log.w call.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(
                                tag,
                                String.format(
                                    "Expected instance of `TransportImpl`, got `%s`.",
                                    transport
                                )
                            )
                        }
                    }
                } catch (sqliteException: SQLException) {}

                // Counted down on every path so a thread waiting on the latch is never left
                // blocked.
                latch.countDown()
            }

            else -> {
                (receiver as EventConsumer).accept(payload as Event)
            }
        }
    }
}
