// Stand-in for Firebase Remote Config interop (firebase-config-interop): keeps the registered rollouts
// subscribers. There are no rollouts here, so none is ever told of one.
package com.google.firebase.remoteconfig.interop;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseRemoteConfigInterop {
    public final List<RolloutsStateSubscriber> subscribers = new ArrayList<>();

    public void register(RolloutsStateSubscriber subscriber) {
        subscribers.add(subscriber);
    }
}
