// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a MAC of an algorithm and key.
package com.google.android.gms.internal.ads;

public class g82 {
    public g82(String algorithm, javax.crypto.spec.SecretKeySpec key) {
    }
}
