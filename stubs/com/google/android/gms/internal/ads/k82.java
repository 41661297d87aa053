// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an immutable byte string (a) made from bytes, and its copy (b()).
package com.google.android.gms.internal.ads;

public class k82 {
    public final byte[] a;

    private k82(byte[] bytes) {
        this.a = bytes;
    }

    public static k82 a(byte[] bytes) {
        return new k82(bytes.clone());
    }

    public byte[] b() {
        return a.clone();
    }
}
