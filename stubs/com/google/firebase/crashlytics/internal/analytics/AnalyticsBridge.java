// Stand-in for Firebase Crashlytics' internal analytics bridge (firebase-crashlytics): hands analytics
// events on to its receiver.
package com.google.firebase.crashlytics.internal.analytics;

public final class AnalyticsBridge {
    public final BundleReceiver receiver;

    public AnalyticsBridge(BundleReceiver receiver) {
        this.receiver = receiver;
    }
}
