package app.constraints.controllers

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.ConstraintsState as ConstraintState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Job that converts constraint tracker callbacks to a [Flow] that is responsive to the subscriber's
 * [Job] state (i.e. hooking onto an existing [ConstraintTracker] while a subscriber is collecting
 * the flow and unhooking once the subscription is cancelled.
 */
class TrackConstraintJob<T>(
    private val controller: ConstraintController<T>
) {
    /**
     * Each subscriber gets its own listener, so one tracker can feed several collecting flows at
     * the same time.
     */
    private inner class TrackListener(
        private val scope: ProducerScope<ConstraintState>
    ) : ConstraintListener<T> {
        override fun onConstraintChanged(value: T) {
            val newState = if (controller.isConstrained(value)) {
                ConstraintState.ConstraintsNotMet(controller.constraintId)
            } else {
                ConstraintState.ConstraintsMet
            }
            // trySend never suspends inside the tracker callback; if the channel is closed or
            // full, this state is dropped.
            scope.channel.trySend(newState)
        }
    }

    suspend fun track(scope: ProducerScope<ConstraintState>) {
        val listener = TrackListener(scope)
        controller.tracker.run {
            // Add the listener and update [currentState] + call tracker.startTracking() as needed
            // Only the first listener computes the initial state and starts tracking; later
            // listeners reuse the cached state, and every subscriber's first value is the current
            // state, ahead of any tracker update.
            addListener(listener)
            // Suspends until the collector cancels; removing the last listener stops tracking, so
            // no callbacks outlive all subscribers.
            scope.awaitClose {
                // Remove the listener and potentially call tracker.stopTracking()
                removeListener(listener)
            }
        }
    }
}
