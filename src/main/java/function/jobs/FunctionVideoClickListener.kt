/*
 * Handles clicks on ActivityFunction's video area. Action 0 opens the onboarding screen, and
 * action 1 hides the keyboard and the link overlay. Any other action hides the play icon,
 * thumbnail, overlay and duration label, then starts the video view.
 */
package function.jobs

import android.content.Intent
import android.view.View
import app.ads.Utils
import app.ui.listeners.VideoPreparedListener
import com.melrivia.video.downloader.ui.activities.ActivityOnboardFunction
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

class FunctionVideoClickListener(
    val activity: ActivityFunction, val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.startActivity(Intent(activity, ActivityOnboardFunction::class.java))
            }

            1 -> {
                Utils.hideKeyboard(activity)
                activity.binding.vLinkOverlay.visibility = View.GONE
            }

            else -> {
                // Hide the preview views and start playback
                activity.binding.ivVideoPlay.visibility = View.GONE
                activity.binding.ivVideoThumbnail.visibility = View.GONE
                activity.binding.vVideoOverlay.visibility = View.GONE
                activity.binding.tvVideoDuration.visibility = View.GONE
                // The video view takes focus, with direction 0, before the listener is set and
                // playback starts.
                activity.binding.vvVideo.requestFocus(0)
                val videoView = activity.binding.vvVideo
                // The prepared listener, given an empty lambda, is installed before start() is
                // called.
                videoView.setOnPreparedListener(VideoPreparedListener(videoView) {})
                activity.binding.vvVideo.start()
            }
        }
    }

}
