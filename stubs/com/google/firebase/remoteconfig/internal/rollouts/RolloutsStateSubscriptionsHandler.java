// Stand-in for Firebase Remote Config's internal RolloutsStateSubscriptionsHandler (firebase-config):
// the state factory and the executor it tells subscribers on (the calling thread here).
package com.google.firebase.remoteconfig.internal.rollouts;

import java.util.concurrent.Executor;

public final class RolloutsStateSubscriptionsHandler {
    public final RolloutsStateFactory stateFactory = new RolloutsStateFactory();
    public final Executor executor = Runnable::run;
}
