/*
 * Receives a loaded interstitial, or null, and stores it in the shared Ads.interstitialAd slot,
 * replacing any ad already there.
 */
package com.melrivia.video.downloader.ui.activities

import app.ads.Ads
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope

class InterstitialPreloadStoreCallback(
    private val scope: CoroutineScope
) : Function1<InterstitialAd?, Unit> {

    override fun invoke(ad: InterstitialAd?) {
        // Store ad globally
        Ads.interstitialAd = ad
    }
}
