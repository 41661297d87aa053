// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// wraps a loaded interscroller ad for the remote side.
package com.google.android.gms.internal.ads;

public class vy {
    public final Object ad;

    public vy(Object ad) {
        this.ad = ad;
    }
}
