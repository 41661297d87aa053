// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// a log channel (verbose) of the measurement engine, writing to the Android log.
package com.google.android.gms.measurement.internal;

public class Logger {
    public final Channel verbose = new Channel();

    public static class Channel {
        public void log(String message) {
            android.util.Log.v("FA", message);
        }

        public void logWithArgs(String message, String label, Object value) {
            android.util.Log.v("FA", label + ": " + message + ", " + value);
        }
    }
}
