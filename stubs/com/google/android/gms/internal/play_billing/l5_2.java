// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// result-details proto builder): e() stands for the copy-on-write step and b for the instance.
package com.google.android.gms.internal.play_billing;

public final class l5_2 {
    public final n5_2 b = new n5_2();

    public void e() {
    }

    public void f(int subResponseCode) {
        b.subResponseCode = subResponseCode;
    }
}
