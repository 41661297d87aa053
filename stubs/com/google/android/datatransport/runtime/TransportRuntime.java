// Stand-in for Google datatransport's TransportRuntime (transport-runtime): the one runtime, its
// uploader and its transport factories (transports that send nowhere).
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public final class TransportRuntime {
    private static final TransportRuntime INSTANCE = new TransportRuntime();

    public final Uploader uploader = new Uploader(new ClientHealthMetricsStore() {});

    public static TransportRuntime getInstance() {
        // This returns the runtime even without initialize; datatransport's throws
        // IllegalStateException.
        return INSTANCE;
    }

    /** Sets the runtime up for an app; there is nothing to set up here. */
    public static void initialize(android.content.Context context) {
    }

    /** A factory of transports to a backend. */
    public Factory newFactory(Object destination) {
        return new Factory();
    }

    public static final class Factory {
        public TransportImpl<Object> getTransport(String name, com.google.android.datatransport.Encoding encoding,
                com.google.android.datatransport.Transformer<?, ?> transformer) {
            return new TransportImpl<>(new TransportContext());
        }
    }
}
