// Stand-in for Firebase Performance's ApplicationInfo proto (firebase-perf). Builder.p() stands for
// the proto builder's copy-on-write step and b for its instance.
package com.google.firebase.perf.v1;

public final class ApplicationInfo {
    public String appId;
    public AndroidApplicationInfo androidDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setAppId(ApplicationInfo info, String appId) {
        info.appId = appId;
    }

    public static void setAndroidDetails(ApplicationInfo info, AndroidApplicationInfo details) {
        info.androidDetails = details;
    }

    public static final class Builder {
        public final ApplicationInfo b = new ApplicationInfo();

        public void p() {
        }
    }
}
