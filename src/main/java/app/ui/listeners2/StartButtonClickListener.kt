package app.ui.listeners2

import android.content.Context
import android.view.View
import com.melrivia.video.downloader.ui.activities.ActivitySplash

/**
 * The splash's start button (kind 2): records that the policy was accepted and starts the loading
 * progress.
 */
class StartButtonClickListener(private val kind: Int, private val activity: ActivitySplash) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isAcceptedPolicy", true).apply()
        activity.showLoadingState()
    }
}
