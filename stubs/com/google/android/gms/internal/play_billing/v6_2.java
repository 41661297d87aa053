// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing): the
// billing-override service callback that the binder stub forwards to.
package com.google.android.gms.internal.play_billing;

public interface v6_2 {
}
