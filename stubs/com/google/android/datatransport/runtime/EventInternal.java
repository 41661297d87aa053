// Stand-in for Google datatransport's EventInternal (transport-runtime): an event as the event store
// reads it back, built field by field.
package com.google.android.datatransport.runtime;

import java.util.Map;

public final class EventInternal {
    public final String transportName;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    public final Map<String, String> payloadEncodingMap;

    private EventInternal(Builder builder) {
        transportName = builder.transportName;
        eventMillis = builder.eventMillis;
        uptimeMillis = builder.uptimeMillis;
        code = builder.code;
        encodedPayload = builder.encodedPayload;
        payloadEncodingMap = builder.payloadEncodingMap;
    }

    public static final class Builder {
        public String transportName;
        public long eventMillis;
        public long uptimeMillis;
        /** Null when the event has no code. */
        public Integer code;
        public Map<String, String> payloadEncodingMap;
        private EncodedPayload encodedPayload;

        public Builder setEncodedPayload(EncodedPayload encodedPayload) {
            this.encodedPayload = encodedPayload;
            return this;
        }

        public EventInternal build() {
            // This builder never checks for unset fields; datatransport's throws for unset
            // required ones.
            return new EventInternal(this);
        }
    }
}
