// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a holder of a shared value (j).
package com.google.android.gms.internal.ads;

public class sq2 {
    public static is1 j = new is1();
}
