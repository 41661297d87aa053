// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an ad web view (o() and its overlay, zzL(), null here).
package com.google.android.gms.internal.ads;

public class qa0 {
    public void o() {
    }

    public com.google.android.gms.ads.internal.overlay.zzm zzL() {
        return null;
    }

    public void K(String event, Object listener) {
    }

    public void destroy() {
    }
}
