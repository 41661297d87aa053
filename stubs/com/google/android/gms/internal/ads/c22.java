// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a primitive constructor (the ads SDK's shaded Tink PrimitiveConstructor).
package com.google.android.gms.internal.ads;

public interface c22 {
    Object b_5(op0 key) throws java.security.GeneralSecurityException;
}
