// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a KMS AEAD of a remote AEAD and prefix.
package com.google.android.gms.internal.ads;

public class p12 {
    public p12(wx1 aead, byte[] prefix) {
    }
}
