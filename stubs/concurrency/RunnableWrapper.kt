// Stand-in for the same unidentified SDK's task wrapper (see executors.ExecutorHolder): runs the
// task, then tells the listener.
package concurrency

import executors.ExecutorCallbacks.ExecutorListener

class RunnableWrapper(private val task: Runnable, private val listener: ExecutorListener) : Runnable {
    override fun run() {
        task.run()
        listener.onExecuted(task)
    }
}
