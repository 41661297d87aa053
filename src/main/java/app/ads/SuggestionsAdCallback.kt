/*
 * Shows one native ad in every given container with the full layout and the suggestions tag; a
 * null ad or an empty list shows nothing.
 */
package app.ads

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd

internal class SuggestionsAdCallback(private val containers: List<FrameLayout>, private val activity: FragmentActivity) :
    (NativeAd?) -> Unit {

    private val compact: Boolean = false
    private val placement: String = "suggestions"

    override fun invoke(ad: NativeAd?) {
        containers.forEach { container ->
            ad?.let { Ads.showNative(activity, container, compact, it, placement) }
        }
    }
}
