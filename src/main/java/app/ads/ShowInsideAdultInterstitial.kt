/*
 * Suspending wrapper that calls Ads.timeChecker for the held activity.
 */
package app.ads

import androidx.fragment.app.FragmentActivity

class ShowInsideAdultInterstitial(val activity: FragmentActivity) {
    suspend fun run() {
        Ads.timeChecker(activity)
    }
}
