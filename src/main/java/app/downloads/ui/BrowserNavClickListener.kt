/*
 * Dispatches navigation button clicks on the main activity by action code. Code 0 hides the
 * keyboard and the clicked view, 1 reports an event and opens a function screen, and 2 goes
 * forward or reveals the web view. Any other code opens a new tab.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.BrowseTabInterReporter
import io.appmetrica.analytics.AppMetrica
import app.ads.Ads
import app.ads.FileUtils

class BrowserNavClickListener(private val activity: ActivityMainNew, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                FileUtils.hideKeyboard(activity)
                view.visibility = View.GONE
            }

            1 -> {
                AppMetrica.reportEvent("Main", mapOf("Main Screen" to "Inst_btn"))
                activity.openFunctionScreen("instagram", "")
            }

            2 -> {
                // When the web view is hidden, the first press only makes it visible and reselects
                // the current tab instead of going forward.
                if (activity.currentBrowserTab().visibleWeb) {
                    activity.currentBrowserTab().goForward()
                } else {
                    activity.currentBrowserTab().visibleWeb = true
                    activity.selectTab(activity.currentTab)
                }
            }

            else -> {
                activity.fileItems.clear()
                // fileItems is cleared before the tab is added; after the interstitial request,
                // the tabs are refreshed and then the active tab is shown.
                activity.addTab(null, false)
                Ads.showInterstitial(
                    activity,
                    false,
                    false,
                    false,
                    callbackShown = BrowseTabInterReporter()
                )
                activity.refreshTabs()
                activity.showActiveTab()
            }
        }
    }

}
