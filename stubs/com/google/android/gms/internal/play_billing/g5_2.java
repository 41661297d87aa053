// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// SDK log-event proto builder): e() stands for the copy-on-write step, b for the instance and b()
// for build().
package com.google.android.gms.internal.play_billing;

public final class g5_2 {
    public final h5_2 b = new h5_2();

    public void e() {
    }

    public void f(l5_2 resultDetails) {
        b.resultDetails = resultDetails.b;
    }

    public Object b() {
        return b;
    }
}
