// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an encrypt-then-authenticate AEAD.
package com.google.android.gms.internal.ads;

public class y72 {
    public y72(t72 cipher, h82 mac, int tagSize, byte[] prefix) {
    }
}
