// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a step run with no argument.
package com.google.android.gms.internal.ads;

public interface ln1 {
    void zza();
}
