/*
 * Stops the work of a token after a fixed 90-minute delay unless cancel is called first. schedule
 * stores one runnable per token in a map under the lock and posts it to the RunnableScheduler.
 * cancel removes that runnable from the map and withdraws it from the scheduler.
 */
package app.scheduler

import androidx.work.RunnableScheduler
import androidx.work.RunnableScheduler as DelayScheduler
import androidx.work.impl.StartStopToken as Token
import androidx.work.impl.WorkLauncher as Callback
import androidx.work.impl.WorkLauncher as TokenCallback
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class TokenDelayScheduler(
    runnableScheduler: DelayScheduler,
    callback: Callback
) {

    val runnableScheduler: RunnableScheduler = runnableScheduler

    val callback: TokenCallback = callback

    // 90 minutes
    val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)

    val lock = Any()
    val pendingRunnables = LinkedHashMap<Token, Runnable>()

    fun schedule(token: Token) {
        val runnable = Runnable {
            callback.stopWork(token)
        }
        synchronized(lock) {
            pendingRunnables.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(delayMillis, runnable)
    }

    fun cancel(token: Token) {
        val runnable = synchronized(lock) {
            pendingRunnables.remove(token)
        }
        // A token that was never scheduled, or was already cancelled, has no entry, so nothing is
        // withdrawn.
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }
}
