package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * Typed as () -> Unit, so it can be passed wherever a callback is expected.
 */
class OpenDownloadsAction(
    private val activity: ActivityMainNew
) : () -> Unit {
    override fun invoke() {
        // Mode 0 of the files screen is the downloads list.
        activity.openDownloads(0)
    }
}
