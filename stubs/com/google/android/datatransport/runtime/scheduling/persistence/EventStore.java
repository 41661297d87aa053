// Stand-in for Google datatransport's internal EventStore (transport-runtime): the stored-events
// contexts that the app's merged callbacks read. Nothing is stored here.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.TransportContext;
import java.util.Collections;

public interface EventStore {
    default Iterable<TransportContext> loadActiveContexts() {
        return Collections.emptyList();
    }
}
