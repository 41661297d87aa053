// Stand-in for the Google Mobile Ads SDK: what its full-screen ads (InterstitialAd, AppOpenAd) share
// here. Nothing is drawn. show() reports, posted on the main thread, onAdShowedFullScreenContent,
// then onAdImpression (and the test's paid event, if set), and in a later post
// onAdDismissedFullScreenContent, as if the user closed the ad at once. An ad shows once; a second
// show() reports onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAdStandIn {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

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
}
