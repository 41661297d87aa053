// Stand-in for Google datatransport's LogEventDropped (transport-runtime): only the drop reasons.
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    private LogEventDropped() {}

    public enum Reason {
        REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
    }
}
