// Stand-in for the Play Billing library's billing-override event logger (BillingClientTesting's
// logger, com.android.billingclient:billing): logs an event with its reason and result.
package com.android.billingclient.api;

public interface OverrideEventLogger {
    void logEvent(int event, int reason, a_2 result);
}
