// Stand-in for Firebase Performance's internal PendingPerfEvent (firebase-perf): a metric waiting
// to be sent, with the app's process state.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

public final class PendingPerfEvent {
    public final PerfMetric.Builder builder;
    public final ApplicationProcessState state;

    public PendingPerfEvent(PerfMetric.Builder builder, ApplicationProcessState state) {
        this.builder = builder;
        this.state = state;
    }
}
