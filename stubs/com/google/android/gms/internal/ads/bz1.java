// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// AES-CTR-HMAC parameters: IV size (c), hash (f) and tag size (d).
package com.google.android.gms.internal.ads;

public class bz1 {
    public int c;
    public Object f;
    public int d;
}
