package app.ads

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.melrivia.video.downloader.databinding.DialogPausedBinding

/**
 * Shows the paused dialog's ad slot once its native ad has loaded, while the activity lives.
 */
class NativeAdActivityCallback(
    private val activity: FragmentActivity,
    private val binding: DialogPausedBinding
) : (NativeAd) -> Unit {
    override fun invoke(nativeAd: NativeAd) {
        if (activity.isFinishing || activity.isDestroyed) return
        binding.flAdsContainer.visibility = View.VISIBLE
    }
}
