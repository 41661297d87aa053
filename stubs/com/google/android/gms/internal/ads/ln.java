// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a step run on a value; it does nothing here.
package com.google.android.gms.internal.ads;

public class ln {
    public static void a(Object value) {
    }
}
