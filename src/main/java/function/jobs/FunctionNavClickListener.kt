/*
 * Handles navigation clicks on ActivityFunction. Action 0 hides the keyboard and shows an
 * interstitial ad. The activity finishes once the ad is dismissed, and an analytics event is
 * reported when the ad is shown. Any other action switches the activity to tab 1.
 */
package function.jobs

import android.view.View
import app.ads.Ads
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

class FunctionNavClickListener(
    val activity: ActivityFunction, val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                Utils.hideKeyboard(activity)
                Ads.showInterstitial(
                    activity,
                    finish = activity::finish,
                    onShown = InterShownReportFunction
                )
            }

            else -> {
                activity.selectTab(1)
            }
        }
    }

}

/** Ads.showInterstitial under the argument names this listener passes. */
private fun Ads.showInterstitial(activity: androidx.fragment.app.FragmentActivity, finish: () -> Unit, onShown: () -> Unit) =
    showInterstitial(activity, callbackDismiss = finish, callbackShown = onShown)
