// Stand-in for the Google Mobile Ads SDK (FullScreenContentCallback): what show() of a
// full-screen ad reports, in the order InterstitialAd.show describes.
package com.google.android.gms.ads;

/**
 * The SDK class also has onAdClicked, which this stub omits and never reports.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdImpression() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}
}
