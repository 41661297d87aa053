// Stand-in for the Google Mobile Ads SDK (AdListener): events of banners and AdLoader loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
