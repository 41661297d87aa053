package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * Makes the same call as OpenDownloadsAction: both pass mode 0 to openDownloads.
 */
class OpenDownloadsListAction(
    private val activity: ActivityMainNew
) : () -> Unit {

    override fun invoke() {
        // Opens the downloads list when started.
        activity.openDownloads(0)
    }

}
