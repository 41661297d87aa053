// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an AES-GCM-SIV key proto: its builder (G()), value setter (K) and bytes (b()).
package com.google.android.gms.internal.ads;

public class f62 {
    public y82 value;

    public static w92 G() {
        return new w92();
    }

    public static void K(f62 key, w82 value) {
        key.value = value;
    }

    public y82 b() {
        return value;
    }
}
