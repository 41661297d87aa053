// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the AES-EAX key serialization: its serializer (a) and the variant of a prefix type (a(o72)).
package com.google.android.gms.internal.ads;

public class y02 {
    public static final b32 a = new b32();

    public static Object a(o72 prefixType) {
        return prefixType;
    }
}
