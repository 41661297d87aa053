package app.constraints.controllers

import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A [ConstraintController] reports the state of one specific constraint, based on the data
 * provided by its [ConstraintTracker], and tells whether a given [WorkSpec] requires it.
 *
 * @param <T> the type of data this controller tracks
 *
 */
abstract class ConstraintController<T>(
    val tracker: ConstraintTracker<T>
) {

    /** @return the id reported when this constraint is not met. */
    abstract val constraintId: Int

    /** @return true if the specified `workSpec` contains this constraint. */
    abstract fun requiresConstraint(workSpec: WorkSpec): Boolean

    /**
     * Given the data, will this data cause the work to get constrained or not? If this is true
     * of the current value of the data, then the work would be treated as constrained.
     *
     * @param value of the tracked constraint.
     * @return true if the work is constrained; false otherwise
     */
    abstract fun isConstrained(value: T): Boolean

    /** @return the states of this constraint while the flow is collected. */
    fun trackConstraint(): Flow<ConstraintsState> = callbackFlow { TrackConstraintJob(this@ConstraintController).track(this) }
}
