/*
 * Callback that receives a possibly null interstitial ad and stores it in Ads.interstitialAd,
 * replacing any earlier one.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope

class InterstitialAdLoadedCallback(
    private val scope:
    CoroutineScope
) : (InterstitialAd?)
-> Unit {
    override fun invoke(
        ad: InterstitialAd?
    ) {
        // A null ad is stored as well, so a failed load clears the previous value.
        Ads.interstitialAd = ad
    }
}
