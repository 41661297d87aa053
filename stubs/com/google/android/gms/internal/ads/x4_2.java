// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a media format value (the ads SDK's shaded ExoPlayer Format).
package com.google.android.gms.internal.ads;

public class x4_2 {
}
