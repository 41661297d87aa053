// Stand-in for Firebase Performance's internal AppStateMonitor (firebase-perf): keeps the registered
// state subscribers.
package com.google.firebase.perf.application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public final List<WeakReference<?>> subscribers = new ArrayList<>();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void register(WeakReference<?> subscriber) {
        subscribers.add(subscriber);
    }
}
