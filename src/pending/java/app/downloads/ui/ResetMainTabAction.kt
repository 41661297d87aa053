package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class ResetMainTabAction(
    private val activity: ActivityMainNew
) : () -> Unit {
    override fun invoke() {
        // Tab index 0 is the first tab.
        activity.selectTab(0)
    }
}
