// Stand-in for Firebase Crashlytics' internal CrashlyticsReport model (firebase-crashlytics): a
// report, as its JSON text.
package com.google.firebase.crashlytics.internal.model;

public class CrashlyticsReport {
    public final String json;

    public CrashlyticsReport(String json) {
        this.json = json;
    }
}
