package app.ads

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.melrivia.video.downloader.databinding.DialogDownloadCompleteBinding

/**
 * Shows the download-complete sheet's ad slot once its native ad is shown, while the activity
 * lives.
 */
class NativeAdDisplayCallback(
    private val activity: FragmentActivity,
    private val binding: DialogDownloadCompleteBinding
) : (NativeAd) -> Unit {
    override fun invoke(nativeAd: NativeAd) {
        if (activity.isFinishing || activity.isDestroyed) return
        binding.flAdsContainer.visibility = View.VISIBLE
    }
}
