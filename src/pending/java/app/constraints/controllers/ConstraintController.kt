package app.constraints.controllers

import app.constraints.ConstraintTracker
import app.work.WorkSpec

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
}
