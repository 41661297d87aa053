// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a subtitle parser (the ads SDK's shaded ExoPlayer SubtitleParser).
package com.google.android.gms.internal.ads;

public class o6_2 {
}
