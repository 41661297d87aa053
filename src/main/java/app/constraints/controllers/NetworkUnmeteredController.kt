package app.constraints.controllers

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState

/**
 * A {@link ConstraintController} for tracking whether the device has network connectivity
 * AND the network is unmetered.
 * <p>
 * On API 30+ a temporarily unmetered network also satisfies the constraint.
 */
class NetworkUnmeteredController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {
    override val constraintId = 7

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        val networkType = workSpec.constraints.requiredNetworkType
        // TEMPORARILY_UNMETERED is claimed here only on API 30+; on older releases this controller
        // ignores such work.
        return (networkType == NetworkType.UNMETERED ||
                (SDK_INT >= Build.VERSION_CODES.R && networkType == NetworkType.TEMPORARILY_UNMETERED))
    }

    override fun isConstrained(value: NetworkState): Boolean {
        // Either no connection or a metered network blocks the work.
        return !value.isConnected || value.isMetered
    }
}
