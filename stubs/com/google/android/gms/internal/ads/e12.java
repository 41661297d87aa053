// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the AES-GCM-SIV key serialization: its serializer (a) and the prefix type of a variant (b).
package com.google.android.gms.internal.ads;

public class e12 {
    public static final b32 a = new b32();

    public static o72 b(Object variant) {
        return new o72();
    }
}
