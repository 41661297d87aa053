// Stand-in for Firebase Performance's PerfMetric proto (firebase-perf): a metric holding a gauge
// sample. Builder.p() stands for the proto builder's copy-on-write step and b for its instance.
package com.google.firebase.perf.v1;

public final class PerfMetric {
    public GaugeMetric gaugeMetric;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setSample(PerfMetric metric, GaugeMetric sample) {
        metric.gaugeMetric = sample;
    }

    public static final class Builder {
        public final PerfMetric b = new PerfMetric();

        public void p() {
        }
    }
}
