/*
 * Runs one of eight deferred actions by kind, with first, second and third cast to the inputs each
 * action needs. The actions report Media3 period-queue and video-format changes, finish a
 * WorkManager run, relay download progress, chain a Callable's Task into a TaskCompletionSource,
 * and process an intent before resolving a source. Finishing a WorkManager run means cleaning up
 * the runner under the processor's lock and notifying execution listeners. Any kind above 6 runs
 * the intent branch.
 */
package app.misc

import android.content.Intent
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation as ReuseResult
import androidx.media3.exoplayer.analytics.AnalyticsCollector
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.sqlite.db.SupportSQLiteDatabase as LoggedDatabase
import androidx.work.Logger
import androidx.work.impl.WorkerWrapper as WorkRunner
import androidx.work.impl.ExecutionListener as ExecutedCallback
import androidx.work.impl.model.generationalId
import app.callbacks2.MultiCallback
import com.melrivia.video.downloader.services.DownloadWorker
import app.download2.DownloadCoroutine
import app.download3.EntityDownloads as DownloadEntity
import com.google.android.gms.tasks.Task as PendingTask
import com.google.android.gms.tasks.TaskCompletionSource as TaskSource
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture as PendingResult
import com.google.firebase.messaging.EnhancedIntentService as IntentProcessor
import work.WorkProcessor
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

class WorkRunnable(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Fragment's SpecialEffectsController operations and transition info (internal to
                // androidx.fragment): the entering and exiting operation and the controller.
                val inOperation = first
                val outOperation = second
                val controller = third
            }

            1 -> {
                val player = first as AnalyticsCollector
                val builder = second as ImmutableList.Builder<MediaSource.MediaPeriodId>
                val periodKey = third as MediaSource.MediaPeriodId
                // The list is built when this runs, so it holds whatever was added to the builder
                // before then.
                val periods = builder.build()

                player.updateMediaPeriodQueueInfo(periods, periodKey)
            }

            2 -> {
                val dispatcher = first as VideoRendererEventListener
                val format = second as Format
                val evaluation = third as ReuseResult
                dispatcher.onVideoInputFormatChanged(format, evaluation)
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
                // reschedule starts as true and stays true if the wait is interrupted or the work
                // ended in an ExecutionException.
                var reschedule = true
                try {
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }

                // Holding processor.lock keeps the runner check, the cleanUp and the listener
                // calls together as one step.
                synchronized(processor.lock) {
                    val workId = runner.workSpec.generationalId()
                    val specId = workId.workSpecId

                    // Cleans up only when the runner registered for this spec id is this exact
                    // instance, so a different runner registered under the id is left in place.
                    if (processor.findRunner(specId) === runner) {
                        processor.cleanUp(specId)
                    }

                    Logger.get().debug(
                        WorkProcessor.TAG,
                        WorkProcessor::class.java.simpleName + " " + specId + " executed; reschedule = " + reschedule
                    )

                    // Every listener gets the generational id and the reschedule flag, even when
                    // cleanup was skipped.
                    for (callback in processor.callbacks as ArrayList<ExecutedCallback>) {
                        callback.onExecuted(workId, reschedule)
                    }
                }
            }

            5 -> DownloadCoroutine.trackProgress(
                first as DownloadEntity,
                second as kotlin.jvm.internal.Ref.FloatRef,
                third as DownloadWorker
            )

            6 -> {
                val callable = first as Callable<*>
                val executor = second as Executor
                val source = third as TaskSource<Any?>
                try {
                    // If the callable throws, or returns something that isn't a Task, the source
                    // fails with that exception.
                    val task = callable.call() as PendingTask<Any?>
                    // Relays the task's outcome to the source once it completes
                    task.continueWith(executor, MultiCallback(10, source))
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            else -> {
                val processor = first as IntentProcessor
                val intent = second as Intent
                val source = third as TaskSource<Any?>

                // The finally block resolves the source with null even when handleIntent throws,
                // and any such exception still leaves run.
                try {
                    processor.handleIntent(intent)
                } finally {
                    source.setResult(null)
                }
            }
        }
    }
}
