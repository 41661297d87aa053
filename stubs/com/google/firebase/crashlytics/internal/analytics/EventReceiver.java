// Stand-in for Firebase Crashlytics' internal analytics-event receiver (firebase-crashlytics): told of
// an analytics event, by its parameters and name.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface EventReceiver {
    void logBreadcrumb(Bundle params, String name);
}
