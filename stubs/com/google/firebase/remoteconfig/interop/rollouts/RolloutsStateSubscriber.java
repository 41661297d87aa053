// Stand-in for Firebase Remote Config interop's RolloutsStateSubscriber (firebase-config-interop):
// told of the rollouts state of the active config; it ignores it unless a subscriber overrides it.
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
    default void onRolloutsStateChanged(RolloutsState rolloutsState) {
    }
}
