/*
 * Storage constraint: a WorkSpec needs it when its constraints require storage not low. A false
 * tracker value counts as constrained, so TrackConstraintJob emits ConstraintsNotMet with id 9.
 */
package app.constraints.controllers

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A {@link ConstraintController} for tracking low storage on the device.
 *
 */
class StorageNotLowController(
    tracker: ConstraintTracker<Boolean>
) : ConstraintController<Boolean>(tracker) {

    override val constraintId = 9

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
