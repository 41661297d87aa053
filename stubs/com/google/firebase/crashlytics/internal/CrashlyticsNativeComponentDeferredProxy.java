// Stand-in for Firebase Crashlytics' internal CrashlyticsNativeComponentDeferredProxy
// (firebase-crashlytics): holds the native component once it becomes available.
package com.google.firebase.crashlytics.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class CrashlyticsNativeComponentDeferredProxy {
    public final AtomicReference<CrashlyticsNativeComponent> availableComponent = new AtomicReference<>(null);
}
