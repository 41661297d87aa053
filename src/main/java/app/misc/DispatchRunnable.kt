/*
 * Dispatches one of thirteen deferred actions by kind, with first and second cast to the inputs
 * each action needs. The actions include fragment special-effect completion and bookkeeping,
 * Media3 renderer events, a spherical view's surface texture swap, a WorkManager foreground-info
 * hand-off, and event and analytics calls. Several branches reach non-public members through
 * privateField and setPrivateField, which take field names as strings, so they depend on those
 * names matching the libraries' fields. Any kind above 11 runs the final branch.
 */
package app.misc

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Pair
import android.view.Surface
import androidx.core.os.CancellationSignal
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView as TextureOutput
import androidx.work.ListenableWorker
import androidx.work.impl.utils.WorkForegroundRunnable as ForegroundTask
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.futures.SettableFuture as SettableResultFuture
import androidx.media3.exoplayer.DecoderCounters as DecoderStats
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.sqlite.db.SupportSQLiteDatabase as LoggedDatabase
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.events.Event
import com.google.firebase.events.Publisher
import io.appmetrica.analytics.impl.B0
import io.appmetrica.analytics.impl.n0_2
import io.appmetrica.analytics.impl.q4_2
import io.appmetrica.analytics.impl.u0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import com.google.firebase.perf.v1.ApplicationProcessState as ProcessState
import com.google.firebase.perf.v1.TraceMetric as TraceRecord

class DispatchRunnable(val first: Any?, val kind: Int, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Fragment's SpecialEffectsController.Operation (internal to androidx.fragment) and
                // the signal of its transition.
                val operation = first!!
                val controller = second as CancellationSignal

                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.javaClass.getMethod("completeSpecialEffect", CancellationSignal::class.java)
                    .invoke(operation, controller)
            }

            // Removes the operation from the controller's pending and running lists. The class is
            // resolved by name, so a missing or renamed class fails with ClassNotFoundException.
            1 -> {
                // Fragment's SpecialEffectsController and its operation (internal to androidx.fragment)
                val controller = first!!
                val operation = second
                val controllerType = Class.forName("androidx.fragment.app.SpecialEffectsController")
                (controller.privateField("pendingOperations", controllerType) as MutableList<*>).remove(operation)
                (controller.privateField("runningOperations", controllerType) as MutableList<*>).remove(operation)
            }

            2 -> {
                val listener = first as androidx.media3.exoplayer.m_2.a_2
                // The pair carries an Int and a MediaPeriodId, which are passed to R in that
                // order.
                val pair = second as Pair<*, *>
                listener.`this$0`.h.R(pair.first as Int, pair.second as androidx.media3.exoplayer.source.MediaSource.MediaPeriodId)
            }

            3 -> {
                val dispatcher = first as AudioRendererEventListener
                val error = second as Exception

                dispatcher.onAudioSinkError(error)
            }

            4 -> {
                val dispatcher = first as VideoRendererEventListener
                val stats = second as DecoderStats

                dispatcher.onVideoEnabled(stats)
            }

            5 -> {
                // SphericalGLSurfaceView's texture swap (its surfaces and listeners are private in Media3)
                val output = first as TextureOutput
                val texture = second as SurfaceTexture
                // The old texture and surface are read before being replaced, so they can be
                // released once the listeners have the new surface.
                val oldTexture = output.privateField("surfaceTexture") as SurfaceTexture?
                val oldSurface = output.privateField("surface") as Surface?
                val surface = Surface(texture)

                output.setPrivateField("surfaceTexture", texture)
                output.setPrivateField("surface", surface)

                // Each listener is told about the new surface before the old ones are released.
                for (listener in output.privateField("videoSurfaceListeners") as List<SphericalGLSurfaceView.VideoSurfaceListener>) {
                    listener.onVideoSurfaceCreated(surface)
                }
                // The safe calls skip release on the first swap, when no previous texture or
                // surface exists.
                oldTexture?.release()
                oldSurface?.release()
            }

            6 -> {
                val database = first as LoggedDatabase
                val query = second as String
                throw NullPointerException()
            }

            7 -> {
                // WorkForegroundRunnable's own future and worker (not public in WorkManager)
                val task = first as ForegroundTask
                val future = second as SettableResultFuture<Any?>
                // If the task's own future is already cancelled, the result future is cancelled
                // too. Otherwise setFuture makes it complete with whatever getForegroundInfoAsync
                // produces.
                if (!(task.privateField("mFuture") as SettableFuture<*>).isCancelled) {
                    future.setFuture((task.privateField("mWorker") as ListenableWorker).getForegroundInfoAsync())
                } else {
                    future.cancel(true)
                }
            }

            8 -> {
                val trace = first as AppStartTrace
                val builder = second as TraceRecord.Builder
                val record = builder.n() as TraceRecord
                // This branch always reports under FOREGROUND_BACKGROUND, whatever the builder
                // holds.
                val state = ProcessState.FOREGROUND_BACKGROUND
                trace.b.c(record, state)
            }

            // This branch and the remaining ones pass first and second straight to a single call.
            9 -> {
                (first as Publisher).publish(second as Event<*>)
            }

            10 -> {
                B0.a(first as B0, second as PluginErrorDetails)
            }

            11 -> {
                (first as n0_2).a(second as q4_2)
            }

            else -> u0_2.a(first as u0_2, second as Context)
        }
    }
}
