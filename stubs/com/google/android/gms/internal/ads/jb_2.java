// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an opaque value held with a name.
package com.google.android.gms.internal.ads;

public class jb_2 {
}
