/*
 * Holds two interface constants set when the interface is first initialized. defaultValue is 0.
 * initialized is the true returned by initialize(), which first passes a0_2.a the count 3 and a
 * six-element array of action strings, each followed by its r5_2 value.
 */
package billing.override;

import com.google.android.gms.internal.play_billing.r5_2;

public interface BillingConstants {
    /**
     * Because a method call sets this value, it is not a compile-time constant. Reading it from
     * another class therefore initializes the interface, which runs initialize() below.
     */
    int defaultValue = computeDefaultValue();

    static int computeDefaultValue() {
        return 0;
    }

    boolean initialized = initialize();

    // Pairs each billing broadcast action string with its r5_2 value.
    static boolean initialize() {
        com.google.android.gms.internal.play_billing.a0_2.a(3,
                new Object[]{"com.android.vending.billing" + ".PURCHASES_UPDATED",
                        r5_2.PURCHASES_UPDATED_ACTION,
                        "com.android.vending.billing" +
                                ".LOCAL_BROADCAST_PURCHASES_UPDATED",
                        r5_2.LOCAL_PURCHASES_UPDATED_ACTION,
                        "com.android.vending.billing" +
                                ".ALTERNATIVE_BILLING",
                        r5_2.ALTERNATIVE_BILLING_ACTION
                }, null);
        return true;
    }
}
