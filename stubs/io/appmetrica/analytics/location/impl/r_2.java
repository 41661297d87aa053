// Stand-in for an obfuscated AppMetrica location-module class (analytics-location): the two location
// readers that the app's merged callbacks call. There is no location provider here: both answer null.
package io.appmetrica.analytics.location.impl;

import android.location.LocationManager;

public final class r_2 {

    public static Object a(r_2 provider, LocationManager locationManager) {
        return null;
    }

    public static Object b(r_2 provider, LocationManager locationManager) {
        return null;
    }
}
