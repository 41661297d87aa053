package function.jobs

/**
 * The retry that ApiRetryLambda launches after a failed lookup. It captures nothing: the 2 it is
 * built with is the arity of the suspend block it stands for, and the sources hold no work for it,
 * so run() returns at once.
 */
class DownloadRetryCoroutine(private val arity: Int) {
    suspend fun run() {
    }
}
