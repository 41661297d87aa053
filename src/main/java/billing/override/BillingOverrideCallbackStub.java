/*
 * Wraps a v6_2 callback in an h_2 subclass, passing h_2's constructor the
 * IBillingOverrideServiceCallback descriptor string and the value 1.
 */
package billing.override;

import com.google.android.gms.internal.play_billing.v6_2;

public final class BillingOverrideCallbackStub extends com.google.android.gms.internal.play_billing.h_2 {
    public final v6_2 callback;

    public BillingOverrideCallbackStub(v6_2 callback) {
        super("com.google.android.apps.play.billingtestcompanion.aidl" +
                ".IBillingOverrideServiceCallback", 1);
        this.callback = callback;
    }
}
