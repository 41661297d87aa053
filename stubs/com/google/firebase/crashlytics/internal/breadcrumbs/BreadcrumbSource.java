// Stand-in for Firebase Crashlytics' internal BreadcrumbSource (firebase-crashlytics): takes the
// handler breadcrumbs go to.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerEventReceiver(BreadcrumbSink handler);
}
