/*
 * Stores a just-loaded interstitial ad, or null, in Ads.interstitialAd for later reuse.
 */
package app.ui.language

import android.util.Log
import app.ads.Ads
import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialLoadedHandler : (InterstitialAd?) -> Unit {
    override fun invoke(ad: InterstitialAd?) {
        Log.d("AdBlocker", "inside loaded")
        Ads.interstitialAd = ad
    }
}
