// Stand-in for Firebase Performance's TraceMetric proto (firebase-perf): a named trace with its
// start, duration and subtraces. Builder.n() stands for the proto builder's build().
package com.google.firebase.perf.v1;

import java.util.ArrayList;
import java.util.List;

public final class TraceMetric {
    public String name;
    public long startTimeUs;
    public long durationUs;
    public final List<TraceMetric> subtraces = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TraceMetric metric = new TraceMetric();

        public Builder setName(String name) {
            metric.name = name;
            return this;
        }

        public Builder setStartTimeUs(long startTimeUs) {
            metric.startTimeUs = startTimeUs;
            return this;
        }

        public Builder setDurationUs(long durationUs) {
            metric.durationUs = durationUs;
            return this;
        }

        public Builder addSubtrace(TraceMetric subtrace) {
            metric.subtraces.add(subtrace);
            return this;
        }

        /**
         * Returns the same metric; later setters change it, unlike a built proto.
         */
        public TraceMetric n() {
            return metric;
        }
    }
}
