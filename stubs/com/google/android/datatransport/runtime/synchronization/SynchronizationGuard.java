// Stand-in for Google datatransport's internal SynchronizationGuard (transport-runtime): only the
// critical-section type that the app's merged callbacks implement.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {

    interface CriticalSection<T> {
        T execute();
    }
}
