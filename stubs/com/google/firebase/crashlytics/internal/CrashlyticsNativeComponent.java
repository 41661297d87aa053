// Stand-in for Firebase Crashlytics' internal CrashlyticsNativeComponent (firebase-crashlytics): the
// type of the native crash component. Nothing is reported here.
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsNativeComponent {
}
