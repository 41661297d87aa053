package app.misc

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Pair
import android.view.Surface
import androidx.fragment.app.SpecialEffectsController
import audio.AudioEvents
import com.google.firebase.perf.metrics.AppStartTrace
import database.LoggedDatabase
import events.Event
import events.EventSink
import futures.BaseFuture
import futures.SettableResultFuture
import io.appmetrica.analytics.impl.B0
import io.appmetrica.analytics.impl.n0_2
import io.appmetrica.analytics.impl.q4_2
import io.appmetrica.analytics.impl.u0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import metrics.ProcessState
import metrics.TraceRecord
import playback.DecoderStats
import render.TextureOutput
import source.PlaybackSource
import video.VideoEvents
import workutil.ForegroundTask

/**
 * kind selects the branch and first and second are cast to that branch's types; every kind above
 * 11 runs the last branch.
 */
class DispatchRunnable(val first: Any?, val kind: Int, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val operation = first as SpecialEffectsController.Operation
                val controller = second as androidx.fragment.app.b_2.g_2

                // The message is only built when verbose logging is enabled for the
                // FragmentManager tag.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.c(controller)
            }

            1 -> {
                val controller = first as SpecialEffectsController
                val operation = second as SpecialEffectsController.b_2
                // The operation is dropped from both lists so neither keeps a reference to it.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }

            2 -> {
                val listener = first as androidx.media3.exoplayer.m_2.a_2
                val pair = second as Pair<*, *>
                // The pair must hold an Int and a period key; anything else throws
                // ClassCastException.
                listener.`this$0`.h.R(pair.first as Int, pair.second as PlaybackSource.PeriodKey)
            }

            3 -> {
                val dispatcher = first as AudioEvents.Dispatcher
                val error = second as Exception

                dispatcher.listener.onSinkError(error)
            }

            4 -> {
                val dispatcher = first as VideoEvents.Dispatcher
                val stats = second as DecoderStats

                dispatcher.listener.onDecoderCounters(stats)
            }

            5 -> {
                val output = first as TextureOutput
                val texture = second as SurfaceTexture
                // The old texture and surface are kept so they are released only after every
                // listener has moved to the new surface.
                val oldTexture = output.surfaceTexture
                val oldSurface = output.surface
                val surface = Surface(texture)

                output.surfaceTexture = texture
                output.surface = surface

                for (listener in output.listeners) {
                    listener.onSurfaceChanged(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }

            6 -> {
                val database = first as LoggedDatabase
                val query = second as String
                throw NullPointerException()
            }

            7 -> {
                val task = first as ForegroundTask
                val future = second as SettableResultFuture<Any?>
                // A cancelled task result cancels the future instead of fetching foreground info;
                // true allows interrupting it if running.
                if (task.result.value !is BaseFuture.Cancelled) {
                    future.setFrom(task.worker.getForegroundInfoAsync())
                } else {
                    future.cancel(true)
                }
            }

            8 -> {
                val trace = first as AppStartTrace
                val builder = second as TraceRecord.Builder
                val record = builder.n() as TraceRecord
                // The record is always reported with the foreground-background state.
                val state = ProcessState.FOREGROUND_BACKGROUND
                trace.b.c(record, state)
            }

            9 -> {
                (first as EventSink).deliver(second as Event)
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
