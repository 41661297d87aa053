// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an AES-CTR cipher of an IV size and key.
package com.google.android.gms.internal.ads;

public class t72 {
    public static final Object d = new Object();

    public t72(int ivSize, byte[] key) {
    }
}
