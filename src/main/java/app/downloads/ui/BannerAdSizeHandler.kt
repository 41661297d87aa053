/*
 * Receives the chosen AdSize and builds a banner in the files layout only when defaultFlag is
 * false, then loads an ad into the activity's banner.
 */
package app.downloads.ui

import app.ads.Ads
import app.ads.getApp
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

class BannerAdSizeHandler(private val activity: ActivityMainNew) : (AdSize) -> Unit {
    override fun invoke(it: AdSize) {
        if (activity.getApp().defaultFlag == false) {
            activity.nativeAdView =
                Ads.createBanner(activity, it)
            activity.binding.layoutFiles.flAdsBannerContainer
                .addView(activity.nativeAdView)
        }

        val adRequest = AdRequest.Builder().build()
        // When no banner was built here, the request goes to nativeAdView as already set, or
        // nowhere if it is null.
        activity.nativeAdView?.loadAd(adRequest)
    }
}
