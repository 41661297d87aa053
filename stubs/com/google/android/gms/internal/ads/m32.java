// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a serialized key (the ads SDK's shaded Tink ProtoKeySerialization): type URL (a), value (c),
// prefix type (e) and id requirement (f).
package com.google.android.gms.internal.ads;

public class m32 {
    public final String a;
    public final y82 c;
    public final o72 e;
    public final Integer f;

    public m32(String a, y82 c, o72 e, Integer f) {
        this.a = a;
        this.c = c;
        this.e = e;
        this.f = f;
    }

    /**
     * The key material type is dropped here; Tink's ProtoKeySerialization keeps it.
     */
    public static m32 a(String typeUrl, y82 value, int keyMaterialType, o72 prefixType, Integer idRequirement) {
        return new m32(typeUrl, value, prefixType, idRequirement);
    }
}
