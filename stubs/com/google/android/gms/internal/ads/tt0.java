// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a callback that takes one value.
package com.google.android.gms.internal.ads;

public interface tt0 {
    void zza(Object value);
}
