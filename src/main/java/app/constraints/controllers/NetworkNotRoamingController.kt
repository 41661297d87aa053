package app.constraints.controllers

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState

/**
 * A [ConstraintController] for tracking whether the device has network connectivity AND the
 * network is not roaming.
 * Only supported on API 24+. Before that, it only keeps track of network connectivity.
 *
 */
class NetworkNotRoamingController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {

    /**
     * This id is shared with the other network controllers, so it does not tell which network type
     * failed.
     */
    override val constraintId = 7

    override fun requiresConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    /**
     * Below API 24, roaming is ignored, only connectivity counts, and each check logs. From 24 on,
     * a roaming network blocks the work even when connected.
     */
    override fun isConstrained(value: NetworkState): Boolean = if (SDK_INT < Build.VERSION_CODES.N) {
        Logger.get().debug(TAG,
            "Not-roaming network constraint is not supported before API 24, only checking for connected state."
        )
        !value.isConnected
    } else {
        !value.isConnected || !value.isNotRoaming
    }

    companion object {
        val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
