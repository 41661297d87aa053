package results

import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieResult

/**
 * The state of a Lottie task that its result delivery reads (LottieTask keeps it private): the
 * result once there is one, the success listeners and the failure listeners.
 */
class ResultTask<T> {
    @Volatile
    var result: LottieResult<T>? = null

    /**
     * Insertion-ordered, so listeners are told in the order they were added.
     */
    val listeners: MutableSet<LottieListener<T>> = LinkedHashSet()

    val failureListeners: MutableSet<LottieListener<Throwable>> = LinkedHashSet()

    /** Hands the failure to a copy of the failure listeners. */
    @Synchronized
    fun notifyFailure(error: Throwable?) {
        // Iterates over a copy, so a listener can remove itself during delivery without a
        // ConcurrentModificationException.
        for (listener in ArrayList(failureListeners)) {
            listener.onResult(error)
        }
    }
}
