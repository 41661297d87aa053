package app.constraints.controllers

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState

/**
 * A {@link ConstraintController} for tracking whether the device has network connectivity AND the
 * capabilities validated by connectivity service (validation is only checked on API 26+).
 */
class NetworkConnectedController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {

    override val constraintId = 7

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    /**
     * From API 26 on, a connected but unvalidated network still blocks the work; older releases
     * only need a connection.
     */
    override fun isConstrained(value: NetworkState): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        !value.isConnected || !value.isValidated
    } else {
        !value.isConnected
    }
}
