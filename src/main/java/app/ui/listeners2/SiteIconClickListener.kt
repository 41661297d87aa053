package app.ui.listeners2

import android.view.View
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

/**
 * The site icon in the link screen's toolbar (kind 3): goes back to the site panel.
 */
class SiteIconClickListener(private val kind: Int, private val activity: ActivityFunction) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tab 0 is the site panel; kind does not change what this does.
        activity.selectTab(0)
    }
}
