// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the callback made for a loaded interscroller ad.
package com.google.android.gms.internal.ads;

public class a00 {
    public final zx loader;

    public a00(zx loader) {
        this.loader = loader;
    }
}
