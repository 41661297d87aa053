// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// a config flag.
package com.google.android.gms.measurement.internal;

public class Flag<T> {
    public final String name;

    public Flag(String name) {
        this.name = name;
    }
}
