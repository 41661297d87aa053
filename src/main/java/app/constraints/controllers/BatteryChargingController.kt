/*
 * Charging constraint: a WorkSpec needs it when its constraints require charging. A false tracker
 * value counts as constrained, so TrackConstraintJob emits ConstraintsNotMet with id 6.
 */
package app.constraints.controllers

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A {@link ConstraintController} for tracking whether the device is charging.
 */
class BatteryChargingController(
    tracker: ConstraintTracker<Boolean>
) : ConstraintController<Boolean>(tracker) {

    override val constraintId = 6

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
