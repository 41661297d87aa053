// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a subtitle-parser factory (the ads SDK's shaded ExoPlayer SubtitleParser.Factory).
package com.google.android.gms.internal.ads;

public interface n6_2 {
    boolean c(g1_2 format);

    int a(g1_2 format);

    o6_2 f(g1_2 format);
}
