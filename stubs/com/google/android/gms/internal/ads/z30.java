// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a listener step; nothing happens here.
package com.google.android.gms.internal.ads;

public class z30 {
    public void zzf() {
    }
}
