// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds):
// initialization completes at once, reported on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) return;
        InitializationStatus status = new InitializationStatus() {};
        AdsStandIn.post(() -> listener.onInitializationComplete(status));
    }
}
