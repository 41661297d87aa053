// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a track group (the ads SDK's shaded ExoPlayer TrackGroup): its length (a) and formats (d).
package com.google.android.gms.internal.ads;

public class m30 {
    public final int a;
    public final g1_2[] d;

    /**
     * An empty group is kept here; ExoPlayer's TrackGroup rejects one.
     */
    public m30(g1_2... formats) {
        this.a = formats.length;
        this.d = formats;
    }
}
