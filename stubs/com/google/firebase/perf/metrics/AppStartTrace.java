// Stand-in for Firebase Performance's internal AppStartTrace (firebase-perf): the app-start trace
// builder (e), the pre-draw timer (p), the start timer (i()), its transport (b) and the log step (n),
// which keeps the last logged trace here and sends nothing.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.TraceMetric;

public final class AppStartTrace {
    public Timer p;
    public final TransportManager b = new TransportManager();
    public final TraceMetric.Builder e = TraceMetric.newBuilder();
    private final Timer startTime = new Timer();
    public TraceMetric.Builder logged;

    public Timer i() {
        return startTime;
    }

    public void n(TraceMetric.Builder builder) {
        logged = builder;
    }
}
