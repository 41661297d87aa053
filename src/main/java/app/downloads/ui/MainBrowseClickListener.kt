/*
 * Kind 0 handles the grey browse button: it logs the click, takes the host of the current tab's
 * URL and shows either a YouTube help dialog with Instagram, Facebook and Dailymotion launchers or
 * the no-video dialog. Kind 1 reports the files button to AppMetrica, opens downloads and then
 * requests an interstitial. Every other kind only opens downloads.
 */
package app.downloads.ui

import android.view.View
import app.ads.AdFlags
import app.ads.Analytics.report as logEvent
import app.ads.Ads
import app.ads.Dialogs
import app.ads.UnitReturner
import app.ads.GotItIgnoringCallback
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.DailymotionLauncher
import com.melrivia.video.downloader.ui.activities.main.FacebookLauncher
import com.melrivia.video.downloader.ui.activities.main.FilesInterReporter
import com.melrivia.video.downloader.ui.activities.main.InstagramLauncher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.appmetrica.analytics.AppMetrica
import java.util.HashMap

// Click handler for the browse, files and open-files buttons, selected by kind.
class MainBrowseClickListener(
    val activity: ActivityMainNew,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                logEvent("Main", "Browse Screen", "grey_btn")
                // If extractHost returns null, the whole URL is checked instead, or an empty
                // string when the URL itself is null, so a URL with no extractable host still
                // matches when it contains youtube anywhere.
                val host = Utils.extractHost(activity.currentBrowserTab().url)
                    ?: activity.currentBrowserTab().url
                    .orEmpty()
                // Matching ignores case, so a host such as m.YouTube.com also takes the help
                // dialog branch.
                if (host.contains("youtube", true)) {
                    if (AdFlags.hasDomainErrors()) {
                        // Domain error events carry the full URL rather than the extracted host.
                        logEvent("Domain Errors", "DomainURL_Grey_btn", activity.currentBrowserTab().url.toString())
                    }
                    Dialogs.showYoutubeHelpDialog(
                        activity,
                        InstagramLauncher(activity),
                        FacebookLauncher(activity),
                        DailymotionLauncher(activity)
                    )
                } else {
                    if (AdFlags.hasDomainErrors()) {
                        logEvent("Domain Errors", "DomainURL_Grey_btn", activity.currentBrowserTab().url.toString())
                    }
                    // The no-video dialog gets the URL as an empty string when it is null, and
                    // false along with UnitReturner and GotItIgnoringCallback as its remaining
                    // arguments.
                    with(Dialogs) { activity.showNoVideoDialog(activity.currentBrowserTab().url.orEmpty(), false, UnitReturner, GotItIgnoringCallback) }
                }
            }
            1 -> {
                val params = HashMap<String, Any>()
                params["Main Screen"] = "Files_btn"
                AppMetrica.reportEvent("Main", params)
                if (!FirebaseRemoteConfig.getInstance().getBoolean("less_ads")) {
                    activity.openDownloads(0)
                } else {
                    activity.openDownloads(0)
                }
                // The interstitial is requested only after the downloads screen has been opened,
                // with FilesInterReporter as its shown callback.
                Ads.showInterstitial(activity, callbackShown = FilesInterReporter())
            }
            else -> activity.openDownloads(0)
        }
    }
}
