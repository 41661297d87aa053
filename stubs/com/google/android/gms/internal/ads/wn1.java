// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// makes a named shield for a context; there is none here, so it answers null.
package com.google.android.gms.internal.ads;

public class wn1 {
    public static Object a(android.content.Context context, String name) {
        return null;
    }
}
