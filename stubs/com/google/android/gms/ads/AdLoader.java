// Stand-in for the Google Mobile Ads SDK (AdLoader): a load hands the native-ad listener a
// placeholder NativeAd whose headline is "Ad", or, when a test set AdsStandIn.failLoads, reports
// onAdFailedToLoad to the AdListener; both on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        AdsStandIn.post(() -> {
            if (AdsStandIn.failLoads) {
                if (adListener != null) adListener.onAdFailedToLoad(AdsStandIn.loadError());
            } else if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(new NativeAd("Ad", adListener));
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored, so any id loads the placeholder.
         */
        public Builder(Context context, String adUnitId) {}

        /** The placeholder ad has no media, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
