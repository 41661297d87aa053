// Stand-in for the Play Billing library's log transport (com.android.billingclient:billing): its
// datatransport transport, or disabled when it could not be set up; logged messages are kept here.
package com.android.billingclient.api;

public class BillingLogTransport {
    public Object transport;
    public boolean disabled;
    public final java.util.List<Object> logged = new java.util.ArrayList<>();

    public void log(Object message) {
        if (!disabled) {
            logged.add(message);
        }
    }
}
