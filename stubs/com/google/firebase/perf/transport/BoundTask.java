// Stand-in for a Firebase Performance TransportManager task (firebase-perf): logs a pending event,
// which here means handing it to the manager's sent list when it is a metric builder.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.PerfMetric;

public final class BoundTask implements Runnable {
    private final TransportManager manager;
    private final Object event;

    public BoundTask(TransportManager manager, int kind, Object event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof PerfMetric.Builder) {
            manager.sentMetrics.add((PerfMetric.Builder) event);
        }
    }
}
