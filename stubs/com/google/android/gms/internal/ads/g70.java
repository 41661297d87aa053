// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a consumer of one value.
package com.google.android.gms.internal.ads;

public interface g70 {
    void zza(Object value);
}
