/*
 * When the dialog closes, the main ad placement is released and onboarding is launched through the
 * activity's filePickerLauncher rather than startActivity, with is_need_open_activity_main set to
 * false.
 */
package app.downloads.ui

import android.content.DialogInterface
import app.ads.Ads
import com.melrivia.video.downloader.ui.activities.ActivityOnboard
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

// Opens the onboarding screen once the dialog is dismissed.
class OnboardDismissListener(
    val activity: ActivityMainNew
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        Ads.releasePlacement("main")
        val intent = android.content.Intent(activity, ActivityOnboard::class.java)
            .putExtra("is_need_open_activity_main", false)
        activity.filePickerLauncher.launch(intent)
    }
}
