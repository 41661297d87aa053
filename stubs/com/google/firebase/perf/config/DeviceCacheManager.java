// Stand-in for Firebase Performance's internal DeviceCacheManager (firebase-perf): values kept in
// memory, and the shared preferences it opens (a).
package com.google.firebase.perf.config;

import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;

public final class DeviceCacheManager {
    public final Map<String, String> values = new HashMap<>();
    public SharedPreferences a;

    public void setValue(String key, String value) {
        values.put(key, value);
    }
}
