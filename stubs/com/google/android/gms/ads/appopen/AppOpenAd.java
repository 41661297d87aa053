// Stand-in for the Google Mobile Ads SDK (AppOpenAd): nothing is drawn. A load hands over a new ad
// on the main thread (or a LoadAdError when a test set AdsStandIn.failLoads); show() reports, posted
// on the main thread, onAdShowedFullScreenContent, then onAdImpression (and the test's paid event,
// if set), and in a later post onAdDismissedFullScreenContent, as if the user closed the ad at once.
// An ad shows once; a second show() reports onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class AppOpenAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private AppOpenAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        AdsStandIn.post(() -> {
            if (AdsStandIn.failLoads) {
                loadCallback.onAdFailedToLoad(AdsStandIn.loadError());
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void show(Activity activity) {
        if (shown) {
            AdsStandIn.post(() -> {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("The ad was already shown"));
            });
            return;
        }
        shown = true;
        AdsStandIn.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            AdsStandIn.reportPaid(onPaidEventListener);
            AdsStandIn.post(() -> {
                FullScreenContentCallback later = fullScreenContentCallback;
                if (later != null) later.onAdDismissedFullScreenContent();
            });
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}

        public void onAdFailedToLoad(LoadAdError error) {}
    }
}
