/*
 * Returns true only while activity.deepLinkHandled is false, and sets it to true, so later calls
 * return false until the flag is cleared.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class ActivityFlagToggle(
    private val activity: ActivityMainNew
) : () -> Boolean {

    override fun invoke(): Boolean {
        val alreadyHandled = activity.deepLinkHandled
        val shouldProcess = !alreadyHandled
        if (shouldProcess) {
            activity.deepLinkHandled = true
        }
        return shouldProcess
    }
}
