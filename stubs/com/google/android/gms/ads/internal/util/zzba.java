// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): turns an
// error into the value sent to the remote side (its message here).
package com.google.android.gms.ads.internal.util;

public class zzba {
    public static Object zzb(Throwable error) {
        return String.valueOf(error.getMessage());
    }
}
