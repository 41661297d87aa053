// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an AES-GCM-SIV key: its key bytes (h.o()), parameters (g, whose b is the variant) and id
// requirement (j).
package com.google.android.gms.internal.ads;

public class rz1 extends op0 {
    public final Bytes h = new Bytes();
    public final Params g = new Params();
    public Integer j;

    public static class Bytes {
        public byte[] o() {
            return new byte[0];
        }
    }

    public static class Params {
        public Object b;
    }
}
