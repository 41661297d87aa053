// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// makes a client value.
package com.google.android.gms.internal.ads;

public interface uu1 {
    zv1 zza_4();
}
