// Stand-in for Firebase Crashlytics' internal ReportQueue (firebase-crashlytics): the transport its
// reports go through.
package com.google.firebase.crashlytics.internal.send;

public final class ReportQueue {
    public final Object transport;

    public ReportQueue(Object transport) {
        this.transport = transport;
    }
}
