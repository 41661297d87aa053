// Stand-in for Google datatransport's internal ClientHealthMetricsStore (transport-runtime): there
// are no metrics here, so loading answers null and resetting does nothing.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    default Object loadClientMetrics() {
        return null;
    }

    default void resetClientMetrics() {
    }
}
