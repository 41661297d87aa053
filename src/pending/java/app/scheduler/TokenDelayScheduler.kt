package app.scheduler

import androidx.work.a0_2
import app.work.Callback
import app.work.DelayScheduler
import app.work.Token
import app.work.TokenCallback
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Arms one delayed callback per token and lets it be withdrawn before it fires, with a fixed
 * 90-minute delay.
 */
class TokenDelayScheduler(
    runnableScheduler: DelayScheduler,
    callback: Callback
) {

    val runnableScheduler: a0_2 = runnableScheduler

    val callback: TokenCallback = callback

    // 90 minutes
    val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)

    val lock = Any()
    /**
     * Guarded by lock, holding at most one runnable per token; a second schedule for the same
     * token replaces the stored runnable.
     */
    val pendingRunnables = LinkedHashMap<Token, Runnable>()

    fun schedule(token: Token) {
        val runnable = Runnable {
            callback.onTokenDelayExpired(token)
        }
        synchronized(lock) {
            pendingRunnables.put(token, runnable)
        }
        // Posted outside the lock, so cancel can run between the put and this post.
        runnableScheduler.a(runnable, delayMillis)
    }

    fun cancel(token: Token) {
        // Removing under the lock means a second cancel for the same token finds null and posts
        // nothing.
        val runnable = synchronized(lock) {
            pendingRunnables.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.b(runnable)
        }
    }
}
