/*
 * Shows the interstitial held in Ads.interstitialAd on activity, and does nothing when none is
 * stored.
 */
package app.ads

import androidx.fragment.app.FragmentActivity

class InterstitialShowAction(val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        Ads.interstitialAd?.show(activity)
    }
}
