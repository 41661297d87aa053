// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the measurement service and its engine.
package com.google.android.gms.measurement.internal;

public class AnalyticsService {
    public final AnalyticsEngine engine = new AnalyticsEngine();
}
