// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): the flag store (zzc()), whose flags are all off here.
package com.google.android.gms.ads.internal.client;

public final class zzbe {
    private static final Flags FLAGS = new Flags();

    public static Flags zzc() {
        return FLAGS;
    }

    public static final class Flags {
        public Object a(Object key) {
            return key == com.google.android.gms.internal.ads.yn.b ? (Object) 0 : (Object) Boolean.FALSE;
        }
    }
}
