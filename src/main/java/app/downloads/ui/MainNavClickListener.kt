/*
 * Handles taps on main-screen navigation views, and the mode fixed at construction picks the
 * action. Mode 0 hides the keyboard and the tapped view. Mode 1 shows a help dialog or a no-video
 * dialog for the current browser tab. Every other mode value reopens the home screen.
 */
package app.downloads.ui

import android.view.View
import app.ads.AdFlags
import app.ads.Analytics
import app.ads.Dialogs
import app.ads.UnitReturner
import app.ads.GotItIgnoringCallback
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.DailymotionLauncher
import com.melrivia.video.downloader.ui.activities.main.FacebookLauncher
import com.melrivia.video.downloader.ui.activities.main.InstagramLauncher

class MainNavClickListener(
    val activity: ActivityMainNew,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Hide the keyboard and the clicked view
                Utils.hideKeyboard(activity)
                v.visibility = View.GONE
            }

            1 -> {
                // Grey button in the browser: help dialog for YouTube pages, no-video dialog otherwise
                Analytics.report("Main", "Browse Screen", "grey_btn")
                // The host from Utils.extractHost is used when there is one. Otherwise the whole
                // tab URL is used, or an empty string when that URL is null, so the youtube check
                // below always has a string to test.
                val host = Utils.extractHost(activity.currentBrowserTab().url)
                    ?: activity.currentBrowserTab().url.orEmpty()
                if (host.contains("youtube", ignoreCase = true)) {
                    // Both branches send the same domain-error report before their dialog, and
                    // only while AdFlags.hasDomainErrors() holds.
                    if (AdFlags.hasDomainErrors()) {
                        Analytics.report("Domain Errors", "DomainURL_Grey_btn", activity.currentBrowserTab().url.toString())
                    }
                    Dialogs.showYoutubeHelpDialog(
                        activity,
                        InstagramLauncher(activity),
                        FacebookLauncher(activity),
                        DailymotionLauncher(activity)
                    )
                } else {
                    if (AdFlags.hasDomainErrors()) {
                        Analytics.report("Domain Errors", "DomainURL_Grey_btn", activity.currentBrowserTab().url.toString())
                    }
                    // A null tab URL is passed to the no-video dialog as an empty string.
                    val url = activity.currentBrowserTab().url ?: ""
                    with(Dialogs) { activity.showNoVideoDialog(url, false, UnitReturner, GotItIgnoringCallback) }
                }
            }

            else -> {
                activity.reopenHomeScreen()
            }
        }
    }
}
