package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.ActivityOnboard
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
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
                // Event parameters are keyed by screen name, with the button name as the value.
                val params = HashMap<String, Any>()
                params["Main Screen"] = "TikTok_btn"
                AppMetrica.reportEvent("Main", params)
                activity.openUrl("tiktok", null)
            }
            1 -> {
                activity.prepareBrowse()
                Ads.showInterstitial(activity, callback = ActivityMainNew.BrowseInterReporter)
            }
            2 -> {
                activity.binding.searchInput.text.clear()
                activity.binding.urlInput.text.clear()
                // Clearing both inputs before loadUrl(null, false) keeps stale text from being
                // used on the home reset.
                activity.loadUrl(null, false)
                Ads.showInterstitial(activity, callback = ActivityMainNew.HomeInterReporter)
                // resetHome and openFiles run right after the interstitial request, without
                // waiting for the ad to close.
                activity.resetHome()
                activity.openFiles()
            }
            else -> {
                // Releasing the "files" placement comes before leaving for onboarding.
                Ads.releasePlacement("files")
                activity.startActivity(
                    android.content.Intent(activity, ActivityOnboard::class.java)
                        .putExtra("is_need_open_activity_main", true)
                        .putExtra("is_manual", true)
                )
            }
        }
    }
}
