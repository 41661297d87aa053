package app.constraints.controllers

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.model.WorkSpec

/**
 * A {@link ConstraintController} for tracking whether the battery level is not low.
 */
class BatteryNotLowController(
    tracker: BatteryNotLowTracker
) : ConstraintController<Boolean>(tracker) {

    override val constraintId = 5

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    /**
     * The tracker reports true while the battery is not low, so a false value blocks the work.
     */
    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
