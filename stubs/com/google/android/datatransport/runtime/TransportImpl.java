// Stand-in for Google datatransport's internal TransportImpl (transport-runtime): a transport bound
// to a context.
package com.google.android.datatransport.runtime;

public final class TransportImpl<T> {
    public final TransportContext transportContext;

    public TransportImpl(TransportContext transportContext) {
        this.transportContext = transportContext;
    }
}
