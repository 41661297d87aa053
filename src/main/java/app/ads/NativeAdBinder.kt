/*
 * Fills the ad container of the download dialog with a native ad when one arrives, calling
 * Ads.inflateNativeAd with false as the last argument. A null ad leaves the container untouched.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class NativeAdBinder(
    val activityRef: ActivityHost,
    val adBinding: DialogDownloadBinding
) : (NativeAd?) -> Unit {
    override fun invoke(ad: NativeAd?) {
        if (ad != null) {
            Ads.inflateNativeAd(
                activityRef,
                adBinding.flAdsContainer,
                ad,
                false
            )
        }
    }
}
