// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a value read before binding the measurement manager.
package com.google.android.gms.internal.ads;

public class yb0 {
    public static int a = 0;
}
