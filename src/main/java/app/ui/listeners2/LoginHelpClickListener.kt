package app.ui.listeners2

import android.content.Intent
import android.view.View
import com.melrivia.video.downloader.ui.activities.ActivityOnboardFunction
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

/**
 * The link screen's "why is a login required" text (kind 2): opens the onboarding that explains
 * how to get a link.
 */
class LoginHelpClickListener(private val kind: Int, private val activity: ActivityFunction) : View.OnClickListener {
    override fun onClick(v: View) {
        // kind is not read, so every click opens the onboarding screen.
        activity.startActivity(Intent(activity, ActivityOnboardFunction::class.java))
    }
}
