// Stand-in for Firebase Crashlytics' internal breadcrumb handler (firebase-crashlytics): records a
// breadcrumb.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSink {
    void record(String breadcrumb);
}
