// Stand-in for Firebase Crashlytics' internal analytics-event receiver (firebase-crashlytics): takes
// an analytics event's parameters.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface BundleReceiver {
    void onBundle(Bundle bundle);
}
