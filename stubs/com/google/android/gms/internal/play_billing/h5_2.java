// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// SDK log-event proto): the result details and the thread id.
package com.google.android.gms.internal.play_billing;

public final class h5_2 {
    public n5_2 resultDetails;
    public int threadId;

    public static g5_2 r() {
        return new g5_2();
    }

    public static void q(h5_2 event, int threadId) {
        event.threadId = threadId;
    }
}
