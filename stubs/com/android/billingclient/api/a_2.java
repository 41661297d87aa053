// Stand-in for the Play Billing library's BillingResult (com.android.billingclient:billing, as the
// obfuscated name the app's copied billing code uses): a response code (a) and debug message (b).
package com.android.billingclient.api;

public final class a_2 {
    public final int a;
    public final String b;

    public a_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
