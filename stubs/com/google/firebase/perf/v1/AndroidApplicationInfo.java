// Stand-in for Firebase Performance's AndroidApplicationInfo proto (firebase-perf). Builder.p()
// stands for the proto builder's copy-on-write step, b for its instance and n() for build().
package com.google.firebase.perf.v1;

import android.os.Build;

public final class AndroidApplicationInfo {
    public String packageName;
    public String sdkVersion;
    public String versionName;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setPackageName(AndroidApplicationInfo info, String packageName) {
        info.packageName = packageName;
    }

    public static void setSdkVersion(AndroidApplicationInfo info) {
        info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    public static void setVersionName(AndroidApplicationInfo info, String versionName) {
        info.versionName = versionName;
    }

    public static final class Builder {
        public final AndroidApplicationInfo b = new AndroidApplicationInfo();

        public void p() {
        }

        /**
         * Returns b itself, so later edits still change it, unlike a built proto.
         */
        public AndroidApplicationInfo n() {
            return b;
        }
    }
}
