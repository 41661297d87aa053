// Stand-in for the Play Billing library's internal BillingResults constants (com.android.billingclient
// :billing, obfuscated name): l is the result of a failed billing-override fetch.
package com.android.billingclient.api;

public final class b_2 {
    private b_2() {}

    public static final a_2 l = new a_2(6, "An internal error occurred.");
}
