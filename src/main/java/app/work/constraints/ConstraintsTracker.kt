/*
 * Checks a WorkSpec against a fixed set of battery, storage and network constraint controllers. It
 * reads each tracker's current system state once rather than observing changes. All four network
 * controllers share the single network state tracker. The listen extension reuses the same
 * controllers list for continuous tracking.
 */
package app.work.constraints

import androidx.work.Logger
import app.constraints.controllers.BatteryChargingController
import app.constraints.controllers.BatteryNotLowController
import app.constraints.controllers.ConstraintController
import app.constraints.controllers.NetworkConnectedController
import app.constraints.controllers.NetworkMeteredController
import app.constraints.controllers.NetworkNotRoamingController
import app.constraints.controllers.NetworkUnmeteredController
import app.constraints.controllers.StorageNotLowController
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.Trackers

class ConstraintsTracker(trackers: Trackers) {
    val controllers: List<ConstraintController<*>> = listOf(
        BatteryNotLowController(trackers.batteryNotLowTracker),
        BatteryChargingController(trackers.batteryChargingTracker),
        StorageNotLowController(trackers.storageNotLowTracker),
        NetworkConnectedController(trackers.networkStateTracker),
        NetworkUnmeteredController(trackers.networkStateTracker),
        NetworkNotRoamingController(trackers.networkStateTracker),
        NetworkMeteredController(trackers.networkStateTracker),
    )

    fun areAllConstraintsMet(workSpec: WorkSpec): Boolean {
        // Only controllers whose constraint the spec requires are checked. The unchecked cast lets
        // each tracker's state, whatever its type, be passed to isConstrained, and a true result
        // counts the controller as unmet.
        val unmeetConstraints = controllers.filter { controller ->
            controller.requiresConstraint(workSpec) &&
                (controller as ConstraintController<Any?>).isConstrained(controller.tracker.readSystemState())
        }

        // Logs the unmet controllers' class names, and only when at least one exists.
        if (unmeetConstraints.isNotEmpty()) Logger.get().debug(
            TAG,
            "Work ${workSpec.id} constrained by ${unmeetConstraints.joinToString { it::class.java.simpleName }}"
        )

        // A spec that requires no constraints leaves the list empty, so the result is true.
        return unmeetConstraints.isEmpty()
    }
}
