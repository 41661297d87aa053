// Stand-in for Google datatransport's TransportContext (transport-runtime): names a backend, with
// the priority its events go at.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

public final class TransportContext {
    public final Priority priority;

    public TransportContext() {
        this(Priority.DEFAULT);
    }

    public TransportContext(Priority priority) {
        this.priority = priority;
    }

    public TransportContext withPriority(Priority priority) {
        return new TransportContext(priority);
    }
}
