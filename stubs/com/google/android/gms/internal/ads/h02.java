// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the KMS AEAD key serialization: its serializer (a) and the variant of a prefix type (a(o72)).
package com.google.android.gms.internal.ads;

public class h02 {
    public static final b32 a = new b32();

    public static f02 a(o72 prefixType) {
        return new f02();
    }
}
