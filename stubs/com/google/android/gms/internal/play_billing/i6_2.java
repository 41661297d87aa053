// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing): the log
// message proto, holding its logging context and one event.
package com.google.android.gms.internal.play_billing;

public class i6_2 {
    public w5_2 context;
    public Object event;

    public static h6_2 u() {
        return new h6_2();
    }

    public static void o(i6_2 message, h5_2 event) {
        message.event = event;
    }

    public static void p(i6_2 message, k5_2 event) {
        message.event = event;
    }

    public static void q(i6_2 message, p5_2 event) {
        message.event = event;
    }

    public static void s(i6_2 message, m6_2 event) {
        message.event = event;
    }

    public static void t(i6_2 message, o6_2 event) {
        message.event = event;
    }
}
