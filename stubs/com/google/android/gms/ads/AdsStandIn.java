// Stand-in for the Google Mobile Ads SDK: the switches a test sets on the other stand-ins
// in this package, and the main-thread delivery they share. Not an SDK class.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdsStandIn {
    /** Set by a test: every load then reports onAdFailedToLoad instead of an ad. */
    public static volatile boolean failLoads = false;
    /**
     * Set by a test: each impression then reports this value to the ad's OnPaidEventListener.
     * Left null, a placeholder ad earns nothing and no paid event is reported.
     */
    public static volatile AdValue paidEventValue = null;

    private AdsStandIn() {}

    /** Runs r on the main thread, after the caller returns, as the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static LoadAdError loadError() {
        return new LoadAdError("No fill: loads fail by the test's AdsStandIn.failLoads");
    }

    public static void reportPaid(OnPaidEventListener listener) {
        AdValue value = paidEventValue;
        if (listener != null && value != null) listener.onPaidEvent(value);
    }
}
