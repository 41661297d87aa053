// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing,
// broadcast action kinds).
package com.google.android.gms.internal.play_billing;

public enum r5_2 {
    PURCHASES_UPDATED_ACTION, LOCAL_PURCHASES_UPDATED_ACTION, ALTERNATIVE_BILLING_ACTION
}
