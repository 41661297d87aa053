// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an overlay
// listener.
package com.google.android.gms.ads.internal.overlay;

public interface zzr {
    void zzdr();

    void zzdq();
}
