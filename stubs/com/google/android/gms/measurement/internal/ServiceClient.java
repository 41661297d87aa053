// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the client of the measurement service: its connection state, log and pending work.
package com.google.android.gms.measurement.internal;

public class ServiceClient {
    public RemoteService service;
    private final Logger logger = new Logger();

    public boolean isConnected() {
        return service != null;
    }

    public Logger zzj() {
        return logger;
    }

    public void assertOnWorkerThread() {
    }

    public void onConnected() {
    }

    public void processPending() {
    }
}
