// Stand-in for Firebase Performance's internal FlgTransport (firebase-perf): the log source it would
// send to. Nothing is sent.
package com.google.firebase.perf.transport;

import com.google.firebase.inject.Provider;

public final class FlgTransport {
    public final String logSourceName;

    public FlgTransport(Provider<?> transportFactoryProvider, String logSourceName) {
        this.logSourceName = logSourceName;
    }
}
