/*
 * A process-wide logger that writes to the Android log under one fixed tag, at debug, info,
 * warning or error level, and only while enabled is true. getInstance lazily creates the single
 * instance. Its constructor also creates or reuses the shared TypedDispatcher.
 */
package app.perf;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {
    /**
     * Volatile, so the double-checked read in getInstance cannot see a partly built object.
     */
    public static volatile PerfLogger instance = null;
    public final TypedDispatcher delegate;
    /**
     * Starts false, so every logging method drops its message until a caller sets it to true.
     */
    public boolean enabled = false;

    public PerfLogger() {
        TypedDispatcher dispatcher;
        // The lock on the dispatcher class stops two constructors from each creating a shared
        // instance. Kind 0 matches no case, so every switch in that instance takes its default
        // branch.
        synchronized (TypedDispatcher.class) {
            if (TypedDispatcher.sharedInstance == null) {
                TypedDispatcher.sharedInstance = new TypedDispatcher(0);
            }
            dispatcher = TypedDispatcher.sharedInstance;
        }
        this.delegate = dispatcher;
    }

    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null)
                    instance = new PerfLogger();
            }
        }
        return instance;
    }

    public void debug(final String msg) {
        if (this.enabled) {
            Log.d("FirebasePerformance", msg);
        }
    }

    public void debugFormat(final String format, final Object... args) {
        if (this.enabled) {
            // Formatting runs only when logging is enabled. Locale.ENGLISH keeps digits and
            // separators the same whatever the device locale is.
            String msg = String.format(Locale.ENGLISH, format, args);
            Log.d("FirebasePerformance", msg);
        }
    }

    public void warn(final String msg) {
        if (this.enabled) {
            Log.w("FirebasePerformance", msg);
        }
    }

    public void warnFormat(final String format, final Object... args) {
        if (this.enabled) {
            String msg = String.format(Locale.ENGLISH, format, args);
            Log.w("FirebasePerformance", msg);
        }
    }

    public void errorFormat(final String format, final Object... args) {
        if (this.enabled) {
            String msg = String.format(Locale.ENGLISH, format, args);
            Log.e("FirebasePerformance", msg);
        }
    }

    public void infoFormat(final String format, final Object... args) {
        if (this.enabled) {
            String msg = String.format(Locale.ENGLISH, format, args);
            Log.i("FirebasePerformance", msg);
        }
    }
}
