// Stand-in for Google datatransport's internal SQLiteEventStore (transport-runtime): the cursor
// function type, the metadata entry and recordDroppedEvent that the app's merged callbacks use.
// There is no event database here: dropped events are only counted.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public class SQLiteEventStore implements EventStore {

    /** Number of events recorded as dropped. */
    public int droppedEvents;

    public interface Function<T, U> {
        U apply(T input);
    }

    public void recordDroppedEvent(long eventsDroppedCount, LogEventDropped.Reason reason, String logSource) {
        droppedEvents += (int) eventsDroppedCount;
    }

    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
