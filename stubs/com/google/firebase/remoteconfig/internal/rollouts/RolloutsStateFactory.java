// Stand-in for Firebase Remote Config's internal RolloutsStateFactory (firebase-config): reads the
// rollouts state out of a config. The stand-in config holds no rollouts, so the state is empty.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

public final class RolloutsStateFactory {
    public RolloutsState create(ConfigContainer container) throws FirebaseRemoteConfigException {
        return new RolloutsState();
    }
}
