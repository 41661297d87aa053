/*
 * Kind 0 reports the TikTok button and opens the tiktok function screen with an empty second
 * argument. Kind 1 shows the active tab and then requests an interstitial. Kind 2 clears both
 * search fields, adds a fresh tab, requests an interstitial, resets state and reselects the
 * current tab. Any other kind releases the files ad placement and starts onboarding.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.ActivityOnboard
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.BrowseInterReporter
import com.melrivia.video.downloader.ui.activities.main.HomeInterReporter
import app.ads.Ads
import io.appmetrica.analytics.AppMetrica
import java.util.HashMap

// Click handler for several main screen buttons, selected by kind.
class MainButtonClickListener(
    val activity: ActivityMainNew,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val params = HashMap<String, Any>()
                params["Main Screen"] = "TikTok_btn"
                AppMetrica.reportEvent("Main", params)
                activity.openFunctionScreen("tiktok", "")
            }
            1 -> {
                activity.showActiveTab()
                Ads.showInterstitial(activity, callbackShown = BrowseInterReporter())
            }
            2 -> {
                // Both search fields are emptied before the new tab is added.
                activity.binding.etSearch.text.clear()
                activity.binding.etWebSearchAndTitle.text.clear()
                activity.addTab(null, false)
                Ads.showInterstitial(activity, callbackShown = HomeInterReporter())
                // resetState runs before selectTab, so the current tab is reselected after the
                // state has been reset.
                activity.resetState()
                activity.selectTab(activity.currentTab)
            }
            else -> {
                Ads.releasePlacement("files")
                // Both extras are set to true here, whereas OnboardDismissListener passes
                // is_need_open_activity_main as false.
                activity.startActivity(
                    android.content.Intent(activity, ActivityOnboard::class.java)
                        .putExtra("is_need_open_activity_main", true)
                        .putExtra("is_manual", true)
                )
            }
        }
    }
}
