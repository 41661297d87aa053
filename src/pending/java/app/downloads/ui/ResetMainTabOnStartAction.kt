package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class ResetMainTabOnStartAction(
    private val activity: ActivityMainNew
) : () -> Unit {

    override fun invoke() {
        // Selects the first tab when started.
        activity.selectTab(0)
    }

}
