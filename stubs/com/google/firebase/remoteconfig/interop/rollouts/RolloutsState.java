// Stand-in for Firebase Remote Config interop's RolloutsState (firebase-config-interop): the rollouts
// a config is in. There are no rollouts here, so it holds none.
package com.google.firebase.remoteconfig.interop.rollouts;

public final class RolloutsState {
}
