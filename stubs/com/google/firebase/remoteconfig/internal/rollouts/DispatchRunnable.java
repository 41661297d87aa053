// Stand-in for Firebase Remote Config's rollouts delivery step (firebase-config's
// RolloutsStateSubscriptionsHandler): tells a subscriber of a rollouts state. The app's copied code
// names it runnables.DispatchRunnable and passes a kind (9) that selects this delivery; only this
// delivery is here.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class DispatchRunnable implements Runnable {
    private final RolloutsStateSubscriber subscriber;
    private final RolloutsState rolloutsState;

    public DispatchRunnable(RolloutsStateSubscriber subscriber, int kind, RolloutsState rolloutsState) {
        this.subscriber = subscriber;
        this.rolloutsState = rolloutsState;
    }

    @Override
    public void run() {
        subscriber.onRolloutsStateChanged(rolloutsState);
    }
}
