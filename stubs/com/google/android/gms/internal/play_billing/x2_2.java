// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// fetch-code proto builder): e() stands for the copy-on-write step, b for the instance and b() for
// build().
package com.google.android.gms.internal.play_billing;

public final class x2_2 {
    public final k5_2 b = new k5_2();

    public void e() {
    }

    public Object b() {
        return b;
    }
}
