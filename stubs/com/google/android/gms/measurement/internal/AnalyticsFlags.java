// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the config flags the app's copied code reads.
package com.google.android.gms.measurement.internal;

public class AnalyticsFlags {
    public static final Flag<Boolean> CONSENT_SETTINGS = new Flag<>("consent_settings");
}
