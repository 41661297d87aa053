// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the config; every flag is off here.
package com.google.android.gms.measurement.internal;

public class AnalyticsConfig {
    public boolean isEnabled(String appId, Flag<Boolean> flag) {
        return false;
    }
}
