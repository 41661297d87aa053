/*
 * Handles banner ad callbacks for the main activity by attaching a revenue listener once a banner
 * loads; a failed load is otherwise ignored.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class MainBannerAdListener(
    val activity: ActivityMainNew,
    ) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        error.message
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // If bannerAdView is null, the safe call skips attaching the listener.
        activity.bannerAdView?.setOnPaidEventListener(BannerRevenueListener(activity))
    }

}
