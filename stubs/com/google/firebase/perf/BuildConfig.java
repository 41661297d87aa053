// Stand-in for Firebase Performance's BuildConfig (firebase-perf): whether the default log source is
// enforced.
package com.google.firebase.perf;

public final class BuildConfig {
    private BuildConfig() {}

    public static final boolean ENFORCE_DEFAULT_LOG_SRC = false;
}
