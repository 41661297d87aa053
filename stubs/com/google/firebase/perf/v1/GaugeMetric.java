// Stand-in for Firebase Performance's GaugeMetric proto (firebase-perf): a gauge sample.
package com.google.firebase.perf.v1;

public final class GaugeMetric {
}
