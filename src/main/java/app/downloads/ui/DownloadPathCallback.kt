/*
 * A callback that takes a saved path and an image flag, ignores both, and may report one analytics
 * event.
 */
package app.downloads.ui

import app.ads.Analytics
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class DownloadPathCallback(
    private val inlineActivity: ActivityMainNew,
    private val openedUrl: String
) : (String, Boolean) -> Unit {

    override fun invoke(absolutePath: String, isImage: Boolean) {
        val url = inlineActivity.lastOpenedUrl
        // Reports only when the activity's current lastOpenedUrl equals the URL captured at
        // construction.
        if (openedUrl == url) {
            Analytics.reportEvent(
                "PopUp Detect",
                "PopUpDetectUrl_Download_Start",
                "Main"
            )
        }
    }
}
