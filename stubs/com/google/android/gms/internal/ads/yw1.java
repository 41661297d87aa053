// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a future
// callback, told of a result or a failure.
package com.google.android.gms.internal.ads;

public interface yw1 {
    void zzb(Object result);

    void zza(Throwable error);
}
