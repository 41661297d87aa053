// Stand-in for Firebase Performance's Timer (firebase-perf): a start time in microseconds (a) and the
// time elapsed to another timer (b).
package com.google.firebase.perf.util;

public class Timer {
    public final long a;

    public Timer() {
        this.a = System.currentTimeMillis() * 1000L;
    }

    public long b(Timer end) {
        return end.a - a;
    }
}
