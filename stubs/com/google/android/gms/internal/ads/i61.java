// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// runs a task of three parts; it does nothing here.
package com.google.android.gms.internal.ads;

public class i61 {
    public static void c(Object a, Object b, Object c) {
    }
}
