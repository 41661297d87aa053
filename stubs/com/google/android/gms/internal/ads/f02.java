// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a KMS AEAD key variant.
package com.google.android.gms.internal.ads;

public class f02 {
}
