// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a key serializer (the ads SDK's shaded Tink KeySerializer).
package com.google.android.gms.internal.ads;

public interface z12 {
    m32 b(op0 key) throws java.security.GeneralSecurityException;
}
