// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an opaque value.
package com.google.android.gms.internal.ads;

public class is1 {
}
