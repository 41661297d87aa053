// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// KMS AEAD parameters: the key URI and variant.
package com.google.android.gms.internal.ads;

public class g02 {
    public final String keyUri;
    public final f02 variant;

    public g02(String keyUri, f02 variant) {
        this.keyUri = keyUri;
        this.variant = variant;
    }
}
