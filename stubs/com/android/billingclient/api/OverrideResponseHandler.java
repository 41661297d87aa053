// Stand-in for the Play Billing library's billing-override response handler (BillingClientTesting,
// com.android.billingclient:billing): run once the fetch is over.
package com.android.billingclient.api;

public interface OverrideResponseHandler extends Runnable {
}
