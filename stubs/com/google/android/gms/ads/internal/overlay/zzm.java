// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite, ad overlay):
// an overlay told to close (zzz); nothing happens here.
package com.google.android.gms.ads.internal.overlay;

public class zzm {
    public void zzz() {
    }
}
