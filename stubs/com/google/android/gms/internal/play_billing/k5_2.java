// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// fetch-code log proto): a sub-response code.
package com.google.android.gms.internal.play_billing;

public final class k5_2 {
    public int subResponseCode;

    public static x2_2 q() {
        return new x2_2();
    }

    public static void p(k5_2 payload, int subResponseCode) {
        payload.subResponseCode = subResponseCode;
    }
}
