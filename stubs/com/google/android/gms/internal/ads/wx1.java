// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a remote AEAD.
package com.google.android.gms.internal.ads;

public class wx1 {
}
