/*
 * Load callback used after a splash load failure; it stores the received interstitial, or null, in
 * Ads.interstitialAd, replacing whatever was there.
 */
package com.melrivia.video.downloader.ui.activities

import app.ads.Ads
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope

class SplashInterstitialStoreCallback(
    private val scope: CoroutineScope
) : Function1<InterstitialAd?, Unit> {

    override fun invoke(ad: InterstitialAd?) {
        // Save stored ad globally
        Ads.interstitialAd = ad
    }
}
