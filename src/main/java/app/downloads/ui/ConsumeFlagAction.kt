package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * Consumes the previous flag if not already consumed.
 */
class ConsumeFlagAction(
    private val activity: ActivityMainNew
) : () -> Boolean {

    override fun invoke(): Boolean {
        // Returns true only on the first call; later calls return false until deepLinkHandled is
        // reset.
        if (!activity.deepLinkHandled) {
            activity.deepLinkHandled = true
            return true
        }
        return false
    }

}
