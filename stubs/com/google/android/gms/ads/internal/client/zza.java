// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): told that an
// ad was clicked.
package com.google.android.gms.ads.internal.client;

public interface zza {
    void onAdClicked();
}
