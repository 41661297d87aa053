// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// makes an inner client value.
package com.google.android.gms.internal.ads;

public class b12 implements uu1 {
    @Override
    public j42 zza_4() {
        return new j42();
    }
}
