/*
 * Receives a loaded native ad, possibly null, and when present inflates it into the download
 * dialog's ad container; a null ad leaves the container untouched.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.google.android.gms.ads.nativead.NativeAd
import com.melrivia.video.downloader.databinding.DialogDownloadBinding

class NativeAdLoadedCallback(
    private val context: ActivityHost,
    private val binding: DialogDownloadBinding
) : Function1<NativeAd?, kotlin.Unit> {

    override fun invoke(nativeAd: NativeAd?) {
        if (nativeAd != null) {
            Ads.inflateNativeAd(context, binding.flAdsContainer, nativeAd, false)
        }
    }

}
