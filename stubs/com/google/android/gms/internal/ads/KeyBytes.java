// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// secret key bytes (the app's copied code names it util.KeyBytes).
package com.google.android.gms.internal.ads;

public class KeyBytes {
    public final byte[] bytes;

    private KeyBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static KeyBytes wrap(byte[] bytes) {
        return new KeyBytes(bytes.clone());
    }
}
