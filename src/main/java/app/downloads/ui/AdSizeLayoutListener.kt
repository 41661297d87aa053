/*
 * Computes an anchored adaptive banner size whenever the activity's layout changes and stores it
 * on the activity. The width is in dp. On API 30 and newer it comes from the ad container's width,
 * falling back to the window bounds. On older releases it comes from the display metrics width.
 */
package app.downloads.ui

import android.os.Build
import android.view.ViewTreeObserver
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdSize

class AdSizeLayoutListener(
    private val activity: ActivityMainNew
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // dp
        val adWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            var adWidthPixels = activity.binding.adContainer.width.toFloat()

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0f) {
                adWidthPixels = bounds.width().toFloat()
            }

            // Pixels become dp by dividing by density, e.g. 1080 px at density 2.625 gives 411 dp.
            val density = activity.resources.displayMetrics.density
            (adWidthPixels / density).toInt()
        } else {
            val display = activity.resources.displayMetrics
            val widthPixels = display.widthPixels
            (widthPixels / display.density).toInt()
        }
        activity.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity,
            adWidth
        )
    }

}
