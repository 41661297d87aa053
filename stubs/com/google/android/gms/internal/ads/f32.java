// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a key parser (the ads SDK's shaded Tink KeyParser).
package com.google.android.gms.internal.ads;

public interface f32 {
    op0 g(m32 serialization) throws java.security.GeneralSecurityException;
}
