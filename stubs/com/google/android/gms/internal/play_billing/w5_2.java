// Stand-in for an obfuscated Play Billing library class (com.android.billingclient:billing): a log
// proto value.
package com.google.android.gms.internal.play_billing;

public class w5_2 {
}
