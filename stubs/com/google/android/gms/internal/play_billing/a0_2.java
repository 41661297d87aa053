// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// internal immutable map): builds a map from n key-value pairs given as alternating entries.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class a0_2 {
    public static Map<Object, Object> a(int n, Object[] keysAndValues, Object unused) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            map.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }
}
