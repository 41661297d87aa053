// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// result-details log proto): a billing result's code, debug message, sub-code and extra message.
package com.google.android.gms.internal.play_billing;

public final class n5_2 {
    public int responseCode;
    public String debugMessage;
    public String message;
    public int subResponseCode;

    public static l5_2 s() {
        return new l5_2();
    }

    public static void q(n5_2 details, int responseCode) {
        details.responseCode = responseCode;
    }

    public static void p(n5_2 details, String debugMessage) {
        details.debugMessage = debugMessage;
    }

    public static void o(n5_2 details, String message) {
        details.message = message;
    }
}
