// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the measurement worker thread; the checks pass here.
package com.google.android.gms.measurement.internal;

public class Worker {
    public void assertOnWorkerThread() {
    }
}
