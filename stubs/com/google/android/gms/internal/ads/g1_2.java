// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a media format (the ads SDK's shaded ExoPlayer Format): width (s), height (t) and
// pixel count (a()).
package com.google.android.gms.internal.ads;

public class g1_2 {
    public int s;
    public int t;

    public int a() {
        // A zero width or height gives -1 here; ExoPlayer's Format gives 0.
        return s > 0 && t > 0 ? s * t : -1;
    }
}
