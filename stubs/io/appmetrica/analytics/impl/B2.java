// Stand-in for an obfuscated AppMetrica class (analytics): the app-standby and activity-manager
// readers that the app's merged callbacks call. They read nothing here and answer null.
package io.appmetrica.analytics.impl;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;

public final class B2 {

    public static Object c(d2_2 reader, UsageStatsManager usageStatsManager) {
        return null;
    }

    public static Object b(ActivityManager activityManager) {
        return null;
    }
}
