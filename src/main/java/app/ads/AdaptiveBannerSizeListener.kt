/*
 * Computes an anchored adaptive banner size once the container has been laid out. It picks a pixel
 * width, converts it to dp, asks AdSize for the banner size and hands that to onSizeReady, then
 * unregisters itself so later layout passes are ignored.
 */
package app.ads

import android.os.Build
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdSize

class AdaptiveBannerSizeListener(
    private val adViewContainer: FrameLayout,
    private val activity: FragmentActivity,
    private val onSizeReady: (AdSize) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            var adWidth = adViewContainer.width.toFloat()
            // On API 30+ a container not yet measured (width 0) falls back to the full window
            // width; older versions always use the display width.
            if (adWidth.toInt() == 0) {
                adWidth = bounds.width().toFloat()
            }
            adWidth
        } else {
            activity.resources.displayMetrics.widthPixels.toFloat()
        }

        // The adaptive banner size expects its width in dp
        val density = activity.resources.displayMetrics.density
        // Truncates toward zero, e.g. 1080 px at density 2.75 gives 392.7, so 392 dp.
        val adWidthDp = (adWidthPixels / density).toInt()

        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidthDp)
        onSizeReady(adSize)

        adViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
