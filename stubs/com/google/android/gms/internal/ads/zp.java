// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): reports an event at a time with a value; nothing is reported here.
package com.google.android.gms.internal.ads;

public class zp {
    public static void k(long time, e11 event, Object value) {
    }
}
