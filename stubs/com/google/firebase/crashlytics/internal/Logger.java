// Stand-in for Firebase Crashlytics' internal Logger (firebase-crashlytics): writes to the Android
// log under the "FirebaseCrashlytics" tag.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public final class Logger {
    private static final Logger DEFAULT = new Logger();

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void d(String text) {
        // Always logs, unlike Crashlytics, which first checks Log.isLoggable.
        Log.d("FirebaseCrashlytics", text);
    }

    public void w(String text, Throwable throwable) {
        Log.w("FirebaseCrashlytics", text, throwable);
    }
}
