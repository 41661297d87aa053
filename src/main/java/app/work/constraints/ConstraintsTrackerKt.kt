/*
 * Watches a WorkSpec's constraints over time. listen starts a coroutine on the given dispatcher
 * that combines the flows of the required controllers and reports each change in the combined
 * state to the listener until the returned Job is cancelled.
 */
package app.work.constraints

import androidx.work.Logger
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import androidx.work.impl.model.WorkSpec

val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")

fun ConstraintsTracker.listen(
    workSpec: WorkSpec, dispatcher: CoroutineDispatcher, listener: OnConstraintsStateChangedListener
): Job {
    // This standalone Job is the scope's parent, so cancelling the returned Job stops the
    // collection.
    val job = Job()
    CoroutineScope(dispatcher + job).launch {
        val controllers = controllers.filter { it.requiresConstraint(workSpec) }
        val flows = controllers.map { controller -> controller.trackConstraint() }
        // distinctUntilChanged means the listener hears only changes, not repeated equal states.
        ConstraintsCombinedFlow(flows.toTypedArray()).distinctUntilChanged().collect { state ->
            listener.onConstraintsStateChanged(workSpec, state)
        }
    }
    return job
}
