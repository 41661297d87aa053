// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// makes an ad error by code; there is no error detail here, so it answers null.
package com.google.android.gms.internal.ads;

public class jh1 {
    public static Object d(int code, Object a, Object b) {
        return null;
    }
}
