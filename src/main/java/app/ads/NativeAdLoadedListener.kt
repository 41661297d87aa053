package app.ads

import android.app.Activity
import com.google.android.gms.ads.nativead.NativeAd
import com.melrivia.video.downloader.R

class NativeAdLoadedListener(
    private val placement: String,
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        // The paid-event listener is attached even when the ad is then dropped.
        ad.setOnPaidEventListener { value ->
            Ads.reportAdRevenue(activity, value, activity.getString(R.string.admob_ad_unit_id_native), ad.responseInfo?.mediationAdapterClassName)
        }
        // The ad is only kept while the activity is still alive
        val loaded = if (activity.isDestroyed) {
            // Nothing will show it, so its resources are released
            ad.destroy()
            false
        } else {
            Ads.nativeAd = ad
            true
        }
        callback.invoke(loaded)
        Ads.isNativeLoading = false
    }
}
