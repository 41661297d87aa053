// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): takes a client value; it keeps the last one.
package com.google.android.gms.internal.ads;

public class n71 {
    public Object last;

    public void a(Object value) {
        last = value;
    }

    public void zzc() {
    }
}
