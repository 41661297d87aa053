/*
 * Handles main-screen button clicks: mode 0 sends an analytics event and opens the facebook
 * screen, and any other mode acts as a back or toggle step for the current browser tab. That step
 * works in priority order, so each press undoes only one layer of the browser UI.
 */
package app.downloads.ui

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import app.ads.Ads
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.DemoBackAdEventAction
import io.appmetrica.analytics.AppMetrica

/**
 * mode selects the action: 0 opens the social link, anything else toggles or steps back
 * through the web view.
 */
class MainClickListener(
    val activity: ActivityMainNew,
    val mode: Int,
    ) : View.OnClickListener  {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val map = HashMap<String, Any>()
                map["Main Screen"] = "FB_btn"
                AppMetrica.reportEvent("Main", map)
                activity.openFunctionScreen("facebook", "")
            }
			
			else -> {
				// The order is: hide the suggestions, then step back in history, then leave the
				// web view for home; the early returns skip selectTab.
				if (activity.currentBrowserTab().visibleWeb) {
                    if (activity.binding.llWebSuggestions.isVisible) {
						activity.binding.llWebSuggestions.isVisible = false
						return
					} else {
                        if (activity.currentBrowserTab().canGoBack()) {
                            activity.currentBrowserTab().goBackIfPossible()
							return
						} else {
                            // The demo interstitial is shown only while the ad_shown_home_demo
                            // preference is unset or false.
                            if (!activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("ad_shown_home_demo", false)) {
                                Ads.showInterstitial(activity, true, false, false,
									callbackShown = DemoBackAdEventAction(activity)
								)
							}
                            activity.currentBrowserTab().visibleWeb = false
                            activity.showHomeScreen(true)
						}
					}
				} else {
                    activity.currentBrowserTab().visibleWeb = true
                }
                // This is reached only after the web view was hidden or shown, so the tab is
                // redrawn in its new visibility state.
                activity.selectTab(activity.currentTab)
			}
		}
	}
}
