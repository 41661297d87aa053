// Stand-in for Firebase Performance's internal TransportManager (firebase-perf): the state its
// initialization sets up, and the metrics and traces handed to it, kept in sentMetrics and
// loggedTraces and sent nowhere.
package com.google.firebase.perf.transport;

import android.content.Context;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.v1.ApplicationInfo;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class TransportManager {
    public static TransportManager instance;

    public final List<PerfMetric.Builder> sentMetrics = new ArrayList<>();
    public FirebaseApp app;
    public Context appContext;
    public String packageName;
    public ConfigResolver config;
    public RateLimiter rateLimiter;
    public AppStateMonitor appStateTracker;
    public FlgTransport transport;
    public Provider<?> transportFactoryProvider;
    public ApplicationInfo.Builder appInfoBuilder;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final ConcurrentLinkedQueue<Object> pendingEvents = new ConcurrentLinkedQueue<>();
    /**
     * Runs tasks on the calling thread, where the real TransportManager uses a background
     * executor.
     */
    public Executor executor = Runnable::run;

    public final List<TraceMetric> loggedTraces = new ArrayList<>();

    /**
     * Only records the metric; the real TransportManager also checks initialization and rate
     * limits before sending.
     */
    public void send(PerfMetric.Builder metric, ApplicationProcessState state) {
        sentMetrics.add(metric);
    }

    /** Logs a trace (kept in loggedTraces). */
    public void c(TraceMetric trace, ApplicationProcessState state) {
        loggedTraces.add(trace);
    }
}
