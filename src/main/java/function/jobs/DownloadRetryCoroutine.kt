package function.jobs

/**
 * The retry that ApiRetryLambda launches after a failed lookup. It captures nothing and has no
 * work: the 2 it is built with is the arity of its suspend block, and run() returns at once.
 */
class DownloadRetryCoroutine(private val arity: Int) {
    /**
     * The body is empty, so calling it completes at once without suspending.
     */
    suspend fun run() {
    }
}
