// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// track-selection parameters: the viewport size (a, b) and whether the orientation may
// change (c).
package com.google.android.gms.internal.ads;

public class jq2 {
    public int a = Integer.MAX_VALUE;
    public int b = Integer.MAX_VALUE;
    /**
     * Starts false here; ExoPlayer's default lets the orientation change.
     */
    public boolean c;
}
