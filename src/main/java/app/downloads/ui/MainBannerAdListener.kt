package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class MainBannerAdListener(
    val activity: ActivityMainNew,
    ) : AdListener() {

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        // The error message is read but never used, so load failures are not acted on.
        p0.message
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // The paid-event listener is attached only after a banner loads, and only if bannerAdView
        // is not null.
        activity.bannerAdView?.setOnPaidEventListener(BannerRevenueListener(activity))
    }

}
