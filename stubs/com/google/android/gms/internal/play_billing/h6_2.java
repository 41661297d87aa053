// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing): the log
// message builder; e() stands for the copy-on-write step, b for the instance and b() for build().
package com.google.android.gms.internal.play_billing;

public class h6_2 {
    public final i6_2 b = new i6_2();

    public void f(w5_2 context) {
        b.context = context;
    }

    public void e() {
    }

    public Object b() {
        return b;
    }
}
