package app.ui.listeners2

import android.view.View
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

/**
 * The link screen's site tab (kind 3): shows the site panel.
 */
class SiteTabClickListener(private val kind: Int, private val activity: ActivityFunction) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does the same as SiteIconClickListener: both select tab 0.
        activity.selectTab(0)
    }
}
