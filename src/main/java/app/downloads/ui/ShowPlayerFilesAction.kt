/*
 * No-argument action that opens the files screen on ActivityMainNew, passing 1.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class ShowPlayerFilesAction(private val activity: ActivityMainNew) : () -> Unit {

    override fun invoke() {
        activity.showFilesScreen(1)
    }

}
