// Stand-in for the Google Mobile Ads SDK (AppOpenAd): a full-screen ad as FullScreenAdStandIn shows
// it.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAdStandIn {
    private AppOpenAd() {}

    /** Reports a new ad to loadCallback on the main thread, or a LoadAdError when a test set AdsStandIn.failLoads. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        AdsStandIn.post(() -> {
            if (AdsStandIn.failLoads) {
                loadCallback.onAdFailedToLoad(AdsStandIn.loadError());
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}

        public void onAdFailedToLoad(LoadAdError error) {}
    }
}
