// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a consumer of a listener.
package com.google.android.gms.internal.ads;

public interface wm0 {
    void zza(Object listener);
}
