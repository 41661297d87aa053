package app.work.future

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.CancellationException

// Hands the outcome of the deferred over to the completer once it finishes (a Guava SettableFuture:
// concurrent-futures' CallbackToFutureAdapter.Completer is not on the classpath).
internal class FutureCompletion(private val completer: SettableFuture<Any?>, private val deferred: kotlinx.coroutines.Deferred<Any?>) : (Throwable?) -> Unit {
    /**
     * A CancellationException cause cancels the future instead of failing it; any other cause
     * fails it.
     */
    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            if (cause is CancellationException) {
                completer.cancel(false)
            } else {
                completer.setException(cause)
            }
        } else {
            // Reached only when the deferred finished normally, so getCompleted() cannot throw
            // here.
            completer.set(deferred.getCompleted())
        }
    }
}
