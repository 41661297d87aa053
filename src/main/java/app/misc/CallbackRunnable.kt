/*
 * Runs one deferred action chosen by kind, with first and second cast to the two inputs that
 * action needs. The branches include reflectively completing a fragment operation's special
 * effect, passing a runner's cancellation on to a future, running a Callable into a ResultTask
 * callback, taking a resource reading, and sending a pending performance metric. Any kind above 5
 * falls into the metric branch, so its inputs must fit those casts.
 */
package app.misc

import android.util.Log
import androidx.core.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteDatabase as LoggedDatabase
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.ListenableFuture as PendingResult
import com.google.firebase.concurrent.ResultTask
import com.google.firebase.perf.session.gauges.CpuGaugeCollector as ResourceSampler
import com.google.firebase.perf.transport.PendingPerfEvent as PendingMetric
import com.google.firebase.perf.transport.TransportManager as MetricTransport
import com.google.firebase.perf.util.Timer
import java.util.concurrent.Callable

class CallbackRunnable(val first: Any?, val kind: Int, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Fragment's SpecialEffectsController.Operation (internal to androidx.fragment) and
                // the signal of its transition.
                val operation = first!!
                val controller = second as CancellationSignal

                // The log line is built only when verbose logging is enabled for the
                // FragmentManager tag.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                // The method is looked up by name at run time, so a class without a public
                // completeSpecialEffect(CancellationSignal) fails with NoSuchMethodException.
                operation.javaClass.getMethod("completeSpecialEffect", CancellationSignal::class.java)
                    .invoke(operation, controller)
            }

            1 -> {
                // Room's multi-instance invalidation client (internal to androidx.room)
                val watcher = first
                val tables = second as Array<String>
                val copy = tables.copyOf()
                throw NullPointerException()
            }

            2 -> {
                val database = first as LoggedDatabase
                val sql = second as String
                throw NullPointerException()
            }

            3 -> {
                // The worker's result future (WorkerWrapper keeps it private)
                val runner = first as ListenableFuture<*>
                val future = second as PendingResult<*>
                // Cancellation flows one way: the future is cancelled, with interruption, only
                // when runner is cancelled. Otherwise nothing happens.
                if (runner.isCancelled) {
                    future.cancel(true)
                }
            }

            4 -> {
                val callable = first as Callable<*>
                val callback = second as ResultTask.Callback
                // An Exception from the callable goes to setException instead of escaping run.
                try {
                    val result = callable.call()
                    callback.set(result)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }

            5 -> {
                val sampler = first as ResourceSampler
                val timer = second as Timer
                val reading = sampler.collectReading(timer)
                // A null reading is dropped, so readings only gains collected samples.
                if (reading != null) {
                    sampler.readings.add(reading)
                }
            }

            else -> {
                val transport = first as MetricTransport
                val pending = second as PendingMetric
                transport.send(pending.builder, pending.state)
            }
        }
    }
}
