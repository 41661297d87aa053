// Stand-in for Google datatransport's internal Uploader (transport-runtime): the client-metrics store
// it resets, and the upload step, which here only records the contexts asked for (there is no
// backend to upload to).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public final class Uploader {
    public final ClientHealthMetricsStore metricsStore;

    public final java.util.List<com.google.android.datatransport.runtime.TransportContext> uploads = new java.util.ArrayList<>();

    public Uploader(ClientHealthMetricsStore metricsStore) {
        this.metricsStore = metricsStore;
    }

    public void logAndUpdateState(com.google.android.datatransport.runtime.TransportContext context, int attemptNumber) {
        uploads.add(context);
    }
}
