// Stand-in for the Play Billing library's billing-override request (BillingClientTesting,
// com.android.billingclient:billing): the request whose override is being fetched.
package com.android.billingclient.api;

public class OverrideRequest {
}
