// Stand-in for Firebase Performance's internal RemoteConfigManager (firebase-perf): the fetch-failure
// hook and the value reader that the app's merged callbacks call. There is no config to fetch, so
// the hook does nothing and every value is its default.
package com.google.firebase.perf.config;

public final class RemoteConfigManager {

    public static void b(RemoteConfigManager manager, Exception e) {
    }

    public long getRemoteConfigValueOrDefault(String key, long defaultValue) {
        return defaultValue;
    }
}
