/*
 * Exercises the app's constraint controllers on top of WorkManager's Trackers. It checks which
 * WorkSpec constraints each controller claims through requiresConstraint, when isConstrained says
 * a tracked value blocks work, and what trackConstraint emits first. Tracker work runs inline
 * through an executor that runs each task immediately. FixedTracker supplies a constant value, so
 * the flow's first emission is known without real system state.
 */
package app.constraints.controllers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Runs on SDK 35 (robolectric.properties), so the network controllers' API 24/26/30 branches apply.
@RunWith(RobolectricTestRunner::class)
class ConstraintControllersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Runs every task on the calling thread, so tracker work finishes before the assertions run.
     */
    private val executor = WorkManagerTaskExecutor { it.run() }
    private val trackers = Trackers(context, executor)

    /**
     * Reports value as the system state and listens for nothing, so the first emission of
     * trackConstraint reflects value.
     */
    private class FixedTracker<T>(context: Context, executor: WorkManagerTaskExecutor, private val value: T) :
        ConstraintTracker<T>(context, executor) {
        override fun readSystemState() = value
        override fun startTracking() {}
        override fun stopTracking() {}
    }

    /**
     * Builds a WorkSpec that carries only the constraints set in build.
     */
    private fun spec(build: Constraints.Builder.() -> Unit) =
        WorkSpec("id", "Worker").apply { constraints = Constraints.Builder().apply(build).build() }

    @Test
    fun booleanControllersBlockWhenTheTrackedConditionIsFalse() {
        val charging = BatteryChargingController(trackers.batteryChargingTracker)
        val batteryNotLow = BatteryNotLowController(trackers.batteryNotLowTracker)
        val storageNotLow = StorageNotLowController(trackers.storageNotLowTracker)
        for (controller in listOf(charging, batteryNotLow, storageNotLow)) {
            // Each of these controllers blocks when its tracked boolean is false.
            assertTrue(controller.isConstrained(false))
            assertFalse(controller.isConstrained(true))
            // With no constraint set, no controller claims the spec.
            assertFalse(controller.requiresConstraint(spec {}))
        }
        assertTrue(charging.requiresConstraint(spec { setRequiresCharging(true) }))
        assertTrue(batteryNotLow.requiresConstraint(spec { setRequiresBatteryNotLow(true) }))
        assertTrue(storageNotLow.requiresConstraint(spec { setRequiresStorageNotLow(true) }))
        // A controller ignores flags that belong to other constraints.
        assertFalse(charging.requiresConstraint(spec { setRequiresStorageNotLow(true) }))
    }

    @Test
    fun networkControllersClaimTheirTypeAndJudgeTheNetworkState() {
        val tracker = trackers.networkStateTracker
        val connected = NetworkConnectedController(tracker)
        val unmetered = NetworkUnmeteredController(tracker)
        val notRoaming = NetworkNotRoamingController(tracker)
        val metered = NetworkMeteredController(tracker)
        val all = listOf(connected, unmetered, notRoaming, metered)
        fun claimers(type: NetworkType) = all.filter { it.requiresConstraint(spec { setRequiredNetworkType(type) }) }
        assertEquals(listOf(connected), claimers(NetworkType.CONNECTED))
        assertEquals(listOf(unmetered), claimers(NetworkType.UNMETERED))
        // The unmetered controller also claims TEMPORARILY_UNMETERED.
        assertEquals(listOf(unmetered), claimers(NetworkType.TEMPORARILY_UNMETERED))
        assertEquals(listOf(notRoaming), claimers(NetworkType.NOT_ROAMING))
        assertEquals(listOf(metered), claimers(NetworkType.METERED))
        // No controller claims NOT_REQUIRED.
        assertEquals(emptyList<Any>(), claimers(NetworkType.NOT_REQUIRED))

        // NetworkState(isConnected, isValidated, isMetered, isNotRoaming)
        val offline = NetworkState(false, true, true, true)
        // Being disconnected blocks every network controller, whatever the other flags say.
        all.forEach { assertTrue(it.isConstrained(offline)) }
        val unvalidatedUnmeteredHome = NetworkState(true, false, false, true)
        // Connected-type work blocks when the network is not validated.
        assertTrue(connected.isConstrained(unvalidatedUnmeteredHome))
        assertFalse(unmetered.isConstrained(unvalidatedUnmeteredHome))
        assertFalse(notRoaming.isConstrained(unvalidatedUnmeteredHome))
        // Metered work blocks on an unmetered network.
        assertTrue(metered.isConstrained(unvalidatedUnmeteredHome))
        val validatedMeteredRoaming = NetworkState(true, true, true, false)
        // On a validated, metered, roaming network, unmetered and not-roaming work block, while
        // connected and metered work do not.
        assertFalse(connected.isConstrained(validatedMeteredRoaming))
        assertTrue(unmetered.isConstrained(validatedMeteredRoaming))
        assertTrue(notRoaming.isConstrained(validatedMeteredRoaming))
        assertFalse(metered.isConstrained(validatedMeteredRoaming))
    }

    @Test
    fun trackedStateIsNotMetWithTheControllerIdOrMet() = runBlocking {
        // The number inside ConstraintsNotMet is the one each controller reports; this test pins
        // that number per controller.
        assertEquals(ConstraintsNotMet(9),
            StorageNotLowController(FixedTracker(context, executor, false)).trackConstraint().first())
        assertEquals(ConstraintsMet,
            BatteryChargingController(FixedTracker(context, executor, true)).trackConstraint().first())
        // A disconnected state blocks, so the constraint is not met.
        assertEquals(ConstraintsNotMet(7),
            NetworkConnectedController(FixedTracker(context, executor, NetworkState(false, false, false, true)))
                .trackConstraint().first())
    }
}
