// Stand-in for Firebase Performance's internal CpuGaugeCollector (firebase-perf): its sampled
// readings and the sampling step. There is no process sampling here, so a reading is null.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CpuGaugeCollector {
    public final ConcurrentLinkedQueue<Object> readings = new ConcurrentLinkedQueue<>();

    public Object collectReading(Timer referenceTime) {
        return null;
    }
}
