/*
 * Shows a native ad in a container once an ad request settles: a navigation ad uses the host's
 * current nativeAd, and any other reuses the first already shown ad. onLoaded receives whichever
 * ad was shown, and if that source is null nothing is shown or reported.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

internal class AdLoadedCallback(
    private val host: Ads,
    private val activity: FragmentActivity,
    private val container: FrameLayout,
    private val useCompactLayout: Boolean,
    private val tag: String,
    private val onLoaded: (NativeAd) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isNavigationAd: Boolean) {
        if (isNavigationAd) {
            val ad = host.nativeAd
            if (ad != null) {
                host.showNative(activity, container, useCompactLayout, ad, tag)
                (if (host.nativeAd == null) host.loadNative(activity, tag, {}) else null)
                onLoaded(ad)
            }
        } else {
            val randomAd = host.shownAds.firstOrNull()
            if (randomAd != null) {
                host.showNative(activity, container, useCompactLayout, randomAd, tag)
                onLoaded(randomAd)
            }
        }

    }

}
