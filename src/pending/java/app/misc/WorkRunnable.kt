package app.misc

import android.content.Intent
import androidx.fragment.app.SpecialEffectsController
import callbacks.CompletionRelay
import com.melrivia.video.downloader.services.DownloadWorker
import com.google.android.gms.internal.measurement.g9_2
import database.LoggedDatabase
import app.download2.DownloadCoroutine
import immutable.FrozenList
import listenable.PendingResult
import messaging.IntentProcessor
import app.download3.DownloadEntity
import playback.ReuseResult
import source.PlaybackSource
import tasks.PendingTask
import tasks.TaskSource
import video.VideoEvents
import work.ExecutedCallback
import work.WorkProcessor
import work.WorkRunner
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/**
 * kind selects the branch and first, second and third are cast to that branch's types; every kind
 * above 6 runs the intent branch.
 */
class WorkRunnable(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val inOperation = first as SpecialEffectsController.Operation
                val outOperation = second as SpecialEffectsController.Operation
                val controller = third as androidx.fragment.app.b_2.g_2
                val inFragment = inOperation.c
                val outFragment = outOperation.c
                val sharedElements = controller.n
            }

            1 -> {
                val player = first as androidx.media3.exoplayer.l_2
                val builder = second as FrozenList.Builder<PlaybackSource.PeriodKey>
                val periodKey = third as PlaybackSource.PeriodKey
                // The period list is built when this runs, not when the runnable was created.
                val periods = builder.build()

                player.c.j0(periods, periodKey)
            }

            2 -> {
                val dispatcher = first as VideoEvents.Dispatcher
                val format = second as androidx.media3.common.a_2
                val evaluation = third as ReuseResult
                dispatcher.listener.onInputFormatChanged(format, evaluation)
            }

            3 -> {
                val database = first as LoggedDatabase
                val sql = second as String
                val args = third as List<*>
                throw NullPointerException()
            }

            4 -> {
                val processor = first as WorkProcessor
                val future = second as PendingResult<*>
                val runner = third as WorkRunner
                // Stays true when the future is interrupted or fails, so such work is still
                // rescheduled; get() blocks until the future settles.
                var reschedule = true
                try {
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }

                // Cleanup, logging and callbacks run under the processor lock, so they cannot
                // interleave with other code holding it.
                synchronized(processor.lock) {
                    val workId = g9_2.s(runner.spec)
                    val specId = workId.specId

                    // Only cleans up when this runner is still the one registered for the spec; a
                    // different runner under the same id is left alone.
                    if (processor.findRunner(specId) === runner) {
                        processor.cleanUp(specId)
                    }

                    androidx.work.s_2.d().a(
                        WorkProcessor.TAG,
                        WorkProcessor::class.java.simpleName + " " + specId + " executed; reschedule = " + reschedule
                    )

                    for (callback in processor.callbacks as ArrayList<ExecutedCallback>) {
                        callback.onWorkExecuted(workId, reschedule)
                    }
                }
            }

            5 -> DownloadCoroutine.trackProgress(
                first as DownloadEntity,
                second as kotlin.jvm.internal.u_2,
                third as DownloadWorker
            )

            6 -> {
                val callable = first as Callable<*>
                val executor = second as Executor
                val source = third as TaskSource<Any?>
                try {
                    // A result that is not a PendingTask throws ClassCastException, which fails
                    // the source like any other exception.
                    val task = callable.call() as PendingTask<*>
                    // Relays the task's outcome to the source once it completes
                    task.addListener(executor, CompletionRelay(10, source))
                } catch (e: Exception) {
                    source.fail(e)
                }
            }

            else -> {
                val processor = first as IntentProcessor
                val intent = second as Intent
                val source = third as TaskSource<Any?>

                try {
                    processor.handleIntent(intent)
                } finally {
                    source.complete(null)
                }
            }
        }
    }
}
