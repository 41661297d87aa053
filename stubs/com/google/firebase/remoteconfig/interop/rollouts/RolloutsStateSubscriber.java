// Stand-in for Firebase Remote Config interop's RolloutsStateSubscriber (firebase-config-interop).
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
}
