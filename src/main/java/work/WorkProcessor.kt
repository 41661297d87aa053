package work

import androidx.work.Logger
import androidx.work.impl.ExecutionListener
import androidx.work.impl.WorkerWrapper

/**
 * The run state of WorkManager's Processor that its "work executed" step reads (Processor keeps it
 * private): the lock, the runner registered for each spec id, and the execution listeners.
 */
class WorkProcessor {
    /**
     * Guards runners and callbacks: HashMap and ArrayList are not thread-safe on their own.
     */
    val lock = Any()

    val runners = HashMap<String, WorkerWrapper>()

    val callbacks: MutableList<ExecutionListener> = ArrayList()

    fun findRunner(specId: String): WorkerWrapper? = runners[specId]

    fun cleanUp(specId: String) {
        // Drops only the runner entry; the execution listeners stay registered.
        runners.remove(specId)
    }

    companion object {
        val TAG: String = Logger.tagWithPrefix("Processor")
    }
}
