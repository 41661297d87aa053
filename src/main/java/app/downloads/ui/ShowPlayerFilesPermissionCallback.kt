package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * Always passes state 1 to the activity, whatever boolean it receives.
 */
class ShowPlayerFilesPermissionCallback(
    val activity: ActivityMainNew
) : Function1<Boolean, Unit> {
    /**
     * Fixed at 1 for every instance; nothing here changes it.
     */
    val state: Int = 1

    // The boolean argument is ignored; the same state is always passed on
    override fun invoke(loading: Boolean) {
        activity.showFilesScreen(state)
    }
}
