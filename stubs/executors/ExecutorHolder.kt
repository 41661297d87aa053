// Stand-in for an SDK's executor holder, under the package name the app's code uses (its SDK is not
// identified: the step that uses it shares app.download2.ActionRunnable with Firebase and Smartlook
// ones). It holds the executor that wrapped tasks run on; here that runs them on the calling thread.
package executors

import java.util.concurrent.Executor

class ExecutorHolder(@JvmField val executor: Executor = Executor { it.run() })
