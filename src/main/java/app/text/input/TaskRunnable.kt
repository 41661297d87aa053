/*
 * Runs one deferred callback per instance, with the constructor's kind choosing which branch of
 * run() casts receiver and payload and calls into them. Kinds 0 through 12 each expect a fixed
 * pair of types, and any other kind treats the pair as an event handler and its event. A receiver
 * or payload of the wrong type fails with a ClassCastException only when run() executes, not at
 * construction. Several branches reach private or package-private library members through
 * reflection, so they depend on those members' exact names and signatures.
 */
package app.text.input

import android.app.job.JobParameters
import android.database.SQLException
import android.graphics.Typeface
import android.util.Log
import android.util.Pair
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.view.View
import androidx.core.content.res.ResourcesCompat as FontResources
import androidx.fragment.app.Fragment
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.m_2
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.extractor.SeekMap
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportImpl
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.components.OptionalProvider
import com.google.firebase.crashlytics.internal.send.ReportQueue
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import common.StateObserver
import java.util.concurrent.CountDownLatch

/**
 * receiver is the object acted on and payload its argument; neither is checked until run().
 */
class TaskRunnable(
    val receiver: Any?,
    val kind: Int,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0: shows the keyboard for the controller's view with no flags; a null view
                // is passed on unchanged.
                val imm = receiver as InputMethodManager
                val controller = payload as KeyboardController
                imm.showSoftInput(controller.view, 0)
            }

            // Kind 1: hands the retrieved typeface to the font callback.
            1 -> {
                (receiver as FontResources.FontCallback).onFontRetrieved(payload as Typeface)
            }

            // Kind 2: takes the first declared method with that name, whatever its parameters; if
            // there is none, first throws NoSuchElementException, otherwise the method is made
            // accessible and invoked with payload as its sole argument.
            2 -> {
                // DefaultSpecialEffectsController applies the operation's container changes (internal to
                // androidx.fragment)
                receiver!!.javaClass.declaredMethods.first { it.name == "applyContainerChanges" }
                    .apply { isAccessible = true }.invoke(receiver, payload)
            }

            3 -> {
                // The operations of a container's special effects (internal to androidx.fragment)
                val category = receiver as Iterable<*>
                val container = payload as ViewGroup
                // Each operation's view is handed to its final state together with the container;
                // operations without a view are skipped.
                for (process in category) {
                    // A null element fails here with NullPointerException rather than being
                    // skipped.
                    val operation = process!!
                    // getMethod finds only public methods on the operation's runtime class.
                    val view = (operation.javaClass.getMethod("getFragment").invoke(operation) as Fragment).view
                    if (view != null) {
                        // The final state is forced non-null before its applyState is looked up.
                        val state = operation.javaClass.getMethod("getFinalState").invoke(operation)!!
                        state.javaClass.getMethod("applyState", View::class.java).invoke(state, view)
                    }
                }
            }

            4 -> {
                // Kind 4: the listener gets the observer's state as read at run time, not at
                // construction.
                val observer = receiver as StateObserver
                (payload as StateObserver.Listener).onStateChanged(observer.currentState())
            }

            5 -> {
                // Kind 5: the pair's first element is cast to a nullable Int and its second to a
                // media period id before both go to n0.
                val retry = receiver as m_2.a_2
                val pair = payload as Pair<*, *>
                retry.`this$0`.h.n0(pair.first as Int?, pair.second as MediaSource.MediaPeriodId)
            }

            6 -> {
                // Kind 6: calls the listener's callback directly, on the current thread, with the
                // track config.
                val dispatcher = receiver as AudioRendererEventListener
                val config = payload as AudioSink.AudioTrackConfig
                val sdkInt = Util.SDK_INT
                dispatcher.onAudioTrackInitialized(config)
            }

            7 -> {
                val sinkListener = receiver as AudioSink.Listener
                val config = payload as AudioSink.AudioTrackConfig
                // The listener is assumed to belong to a MediaCodecAudioRenderer (its sink listener and
                // event dispatcher are private); the dispatcher's handler posts the event to the
                // listener thread, and with no handler the event is dropped.
                val renderer = sinkListener.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(sinkListener)
                // The field is read as declared on MediaCodecAudioRenderer, so the outer instance
                // must be that class or a subclass.
                val dispatcher = MediaCodecAudioRenderer::class.java.getDeclaredField("eventDispatcher")
                    .apply { isAccessible = true }.get(renderer) as AudioRendererEventListener.EventDispatcher
                dispatcher.audioTrackInitialized(config)
            }

            8 -> {
                // ProgressiveMediaPeriod takes the extracted seek map (the class is package-private
                // in Media3, and this step is its own setSeekMap)
                val period = receiver!!
                val seekMap = payload as SeekMap
                // getDeclaredMethod searches only the receiver's exact runtime class, not its
                // superclasses.
                period.javaClass.getDeclaredMethod("setSeekMap", SeekMap::class.java).apply { isAccessible = true }
                    .invoke(period, seekMap)
            }

            9 -> {
                // Kind 9: reports the codec error straight to the listener on the calling thread.
                val dispatcher = receiver as VideoRendererEventListener
                val error = payload as Exception
                val sdkInt = Util.SDK_INT
                dispatcher.onVideoCodecError(error)
            }

            10 -> {
                val _jobScheduled = receiver as JobInfoSchedulerService
                val removed = payload as JobParameters
                val unused = JobInfoSchedulerService.a
                // false tells the scheduler the job is done and must not be rescheduled.
                _jobScheduled.jobFinished(removed, false)
            }

            11 -> {
                val provider = receiver as OptionalProvider<Any?>
                val delegate = payload as Provider<Any?>
                // Kind 11: a second call finds the delegate already set and throws before touching
                // the handler.
                if (provider.delegate !== OptionalProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is read and cleared under the provider's lock, so it is
                // consumed once; handle runs after the lock is released.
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
                try {
                    val transport = queue.transport
                    // Kind 12: forces an immediate upload of the queue's transport context at the
                    // highest priority.
                    val priority = Priority.HIGHEST
                    if (transport is TransportImpl<*>) {
                        val context = transport.transportContext.withPriority(priority)
                        // Attempt number 1 marks this as the first upload try.
                        TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1)
                    } else {
                        // Other transport types cannot be forced, so a warning is written only
                        // when the tag allows WARN.
                        val tag = Logging.getTag("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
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

                // Reached after an upload, a warning or a caught SQLException, so a waiter on the
                // latch is released in each of those cases.
                latch.countDown()
            }

            else -> {
                (receiver as EventHandler<Any?>).handle(payload as Event<Any?>)
            }
        }
    }
}
