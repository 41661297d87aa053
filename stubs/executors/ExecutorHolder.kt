// Stand-in for an SDK's executor holder, R8-renamed to this package (its SDK is not identified: the
// lambda that uses it was merged by R8 with Firebase and Smartlook ones in app.download2.ActionRunnable).
// It holds the executor that wrapped tasks run on; here that runs them on the calling thread.
package executors

import java.util.concurrent.Executor

class ExecutorHolder(@JvmField val executor: Executor = Executor { it.run() })
