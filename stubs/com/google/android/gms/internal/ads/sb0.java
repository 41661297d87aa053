// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// told that an HTML page loaded.
package com.google.android.gms.internal.ads;

public interface sb0 {
    void zza(boolean loaded, int code, String id, String url);
}
