// Stand-in for the Google Mobile Ads SDK (InterstitialAd): a full-screen ad as FullScreenAdStandIn
// shows it.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
    private InterstitialAd() {}

    /** Reports a new ad to loadCallback on the main thread, or a LoadAdError when a test set AdsStandIn.failLoads. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        AdsStandIn.post(() -> {
            if (AdsStandIn.failLoads) {
                loadCallback.onAdFailedToLoad(AdsStandIn.loadError());
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }
}
