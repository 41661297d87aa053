/*
 * Logs a pop-up detection analytics event when a download starts, but only if this download's URL
 * equals the activity's last opened URL.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import unnamed.Analytics

/**
 * Analytics for download starts.
 */
class DownloadStartCallback(
    private val activity: ActivityMainNew,
    private val url: String
) : (String, Boolean) -> Unit {

    override fun invoke(absolutePath: String, fromDialog: Boolean) {
        val currentUrl = activity.lastOpenedUrl
        // The path and dialog flag are ignored; only the URL match decides.
        if (url == currentUrl) {
            Analytics.logEvent(
                "PopUp Detect",
                "PopUpDetectUrl_Download_Start",
                "Main"
            )
        }
    }

}
