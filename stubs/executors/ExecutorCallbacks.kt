// Stand-in for the same unidentified SDK's executor callbacks (see ExecutorHolder): the listener
// told when a wrapped task has run.
package executors

class ExecutorCallbacks {
    fun interface ExecutorListener {
        fun onExecuted(task: Runnable)
    }
}
