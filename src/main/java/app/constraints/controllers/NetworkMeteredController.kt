package app.constraints.controllers

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState

/**
 * A {@link ConstraintController} for tracking whether the device has network connectivity AND
 * the network is metered.
 * Only supported on API 26+. Before that, it only keeps track of network connectivity.
 */
class NetworkMeteredController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {

    /**
     * This id is shared with the other network controllers, so it does not tell which network type
     * failed.
     */
    override val constraintId = 7

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED
    }

    /**
     * Below API 26, any connected network passes, metered or not, and each check logs a debug
     * line. From 26 on, the network must be connected and metered.
     */
    override fun isConstrained(value: NetworkState): Boolean = if (SDK_INT < Build.VERSION_CODES.O) {
        Logger.get().debug(TAG,
            "Metered network constraint is not supported before API 26, only checking for connected state."
        )
        !value.isConnected
    } else {
        !value.isConnected || !value.isMetered
    }

    companion object {
        val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
