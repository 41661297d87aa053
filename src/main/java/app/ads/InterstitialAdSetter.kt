/*
 * Stores a loaded interstitial in Ads.interstitialAd, replacing any earlier one.
 */
package app.ads

import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialAdSetter : (InterstitialAd) -> Unit {
    override fun invoke(ad: InterstitialAd) {
        Ads.interstitialAd = ad
    }
}
