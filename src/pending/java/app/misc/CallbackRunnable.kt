package app.misc

import android.util.Log
import androidx.fragment.app.SpecialEffectsController
import com.google.firebase.perf.util.Timer
import concurrent.ResultTask
import database.InvalidationWatcher
import database.LoggedDatabase
import futures.BaseFuture
import listenable.PendingResult
import sampling.ResourceSampler
import transport.MetricTransport
import transport.PendingMetric
import work.WorkRunner
import java.util.concurrent.Callable

/**
 * kind selects the branch and first and second are cast to that branch's types; every kind above 5
 * runs the last branch.
 */
class CallbackRunnable(val first: Any?, val kind: Int, val second: Any?) : Runnable {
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
                val watcher = first as InvalidationWatcher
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
                val runner = first as WorkRunner
                val future = second as PendingResult<*>
                // Only cancellation of the runner's result is passed on to the future; any other
                // result leaves it untouched.
                if (runner.result.value is BaseFuture.Cancelled) {
                    future.cancel(true)
                }
            }

            4 -> {
                val callable = first as Callable<*>
                val callback = second as ResultTask.Callback
                // Any Exception from the callable fails the callback's task instead of escaping
                // run; Errors still propagate.
                try {
                    val result = callable.call()
                    (callback as ResultTask.ResultCallback).`this$0`.complete(result)
                } catch (e: Exception) {
                    (callback as ResultTask.ResultCallback).`this$0`.fail(e)
                }
            }

            5 -> {
                val sampler = first as ResourceSampler
                val timer = second as Timer
                val reading = sampler.collectReading(timer)
                // A null reading is skipped, so readings only collects actual samples.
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
