// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing): the
// binder base of its AIDL stubs, which keeps the interface descriptor.
package com.google.android.gms.internal.play_billing;

import android.os.Binder;

public class h_2 extends Binder {
    public final String descriptor;

    public h_2(String descriptor, int kind) {
        this.descriptor = descriptor;
    }
}
