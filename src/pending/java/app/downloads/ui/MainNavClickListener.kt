package app.downloads.ui

import android.view.View
import androidx.work.e_2
import app.ads.AdFlags
import app.ads.Dialogs
import app.ads.UnitReturner
import app.ads.UnitReturnerB
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * The mode picks the behaviour: 0 hides the keyboard and the tapped view, 1 handles the grey
 * browser button, any other value forwards to the activity's navigation handler.
 */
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
                e_2.w("Main", "Browse Screen", "grey_btn")
                // Falls back to the raw URL when no host can be extracted, so the YouTube check
                // still sees something.
                val host = Utils.extractHost(activity.getCurrentWebView().url)
                    ?: activity.getCurrentWebView().url.orEmpty()
                // The match is a case-insensitive substring, so any host containing that word
                // takes the help dialog.
                if (host.contains("youtube", ignoreCase = true)) {
                    if (AdFlags.hasDomainErrors()) {
                        e_2.w("Domain Errors", "DomainURL_Grey_btn", activity.getCurrentWebView().url.toString())
                    }
                    Dialogs.showYoutubeHelpDialog(
                        activity,
                        ActivityMainNew.YoutubeLauncher(activity),
                        ActivityMainNew.FacebookLauncher(activity),
                        ActivityMainNew.DailymotionLauncher(activity)
                    )
                } else {
                    if (AdFlags.hasDomainErrors()) {
                        e_2.w("Domain Errors", "DomainURL_Grey_btn", activity.getCurrentWebView().url.toString())
                    }
                    // A null URL becomes an empty string before reaching the dialog.
                    val url = activity.getCurrentWebView().url ?: ""
                    Dialogs.showNoVideoDialog(activity, url, false, UnitReturner, UnitReturnerB)
                }
            }

            else -> {
                activity.handleNavigationClick()
            }
        }
    }
}
