// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an AES-EAX key builder: parameters (a), key bytes (b) and id requirement (c).
package com.google.android.gms.internal.ads;

public class cz1 {
    public hz1 a;
    public KeyBytes b;
    public Integer c;

    public op0 a() {
        return new op0();
    }
}
