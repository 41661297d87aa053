// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the measurement database; saved DMA consents are kept in memory here.
package com.google.android.gms.measurement.internal;

public class AnalyticsDatabase {
    public final java.util.List<android.content.ContentValues> saved = new java.util.ArrayList<>();
    private final AnalyticsConfig config = new AnalyticsConfig();

    public AnalyticsConfig getConfig() {
        return config;
    }

    public void assertOnWorkerThread() {
    }

    public void checkReady() {
    }

    public void saveDmaConsent(android.content.ContentValues values) {
        saved.add(values);
    }
}
