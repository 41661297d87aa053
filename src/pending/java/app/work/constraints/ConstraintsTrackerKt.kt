package app.work.constraints

import androidx.work.Logger
import com.google.android.gms.internal.play_billing.e2_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.WorkSpec

val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")

fun ConstraintsTracker.listen(
    workSpec: WorkSpec, dispatcher: CoroutineDispatcher, listener: WorkConstraintsCallback
): Job {
    // The returned job lets the caller stop the collection by cancelling it.
    val job = Job()
    CoroutineScope(dispatcher + job).launch {
        // Only the constraints this spec requires are tracked, so others never affect the reported
        // state.
        val controllers = controllers.filter { it.requiresConstraint(workSpec) }
        val flows = controllers.map { controller -> controller.trackConstraint() }
        e2_2.j(ConstraintsCombinedFlow(flows.toTypedArray())).collect { state ->
            listener.onConstraintsStateChanged(workSpec, state)
        }
    }
    return job
}
