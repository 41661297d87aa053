/*
 * Dialog callback whose action calls refresh on the application object obtained from the activity.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import app.ads.getApp
import app.dialogs.DialogCallback

class MainDialogCallback(
    private val activity: ActivityMainNew
) : DialogCallback {
    override fun onAction() {
        activity.getApp().refresh()
    }
}
