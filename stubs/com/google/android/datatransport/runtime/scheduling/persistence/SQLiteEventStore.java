// Stand-in for Google datatransport's internal SQLiteEventStore (transport-runtime): the cursor
// function type, the metadata entry, recordDroppedEvent, the database handle and the default payload
// encoding that the app's merged callbacks use. There is no event database of its own here: dropped
// events are only counted, and getDb() is the database it was given, if any.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.sqlite.SQLiteDatabase;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public class SQLiteEventStore implements EventStore {

    /** The encoding of payloads stored without one. */
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    private final SQLiteDatabase db;

    public SQLiteEventStore() {
        this(null);
    }

    public SQLiteEventStore(SQLiteDatabase db) {
        this.db = db;
    }

    /** The database the events are read from: the one given, else null. */
    public SQLiteDatabase getDb() {
        return db;
    }

    /** Number of events recorded as dropped. */
    public int droppedEvents;

    public interface Function<T, U> {
        U apply(T input);
    }

    public void recordDroppedEvent(long eventsDroppedCount, LogEventDropped.Reason reason, String logSource) {
        // The reason and log source are ignored; datatransport's store keeps a count per source
        // and reason.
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
