// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// internal logger): writes warnings to the Android log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class o0_2 {
    public static int a = 0;

    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
