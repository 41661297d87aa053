// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the KMS AEAD primitive constructor (a).
package com.google.android.gms.internal.ads;

public class a02 {
    public static final e32 a = new e32();
}
