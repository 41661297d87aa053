/*
 * Handles the link buttons of ActivityFunction. With action 0 it hides the keyboard and checks the
 * link field. An empty field opens the onboarding screen, text that passes validateLink starts a
 * video-info request, and any other text shows a hint naming the site. Any other action hides the
 * keyboard and the link overlay.
 */
package function.jobs

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.ads.Utils
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.ActivityOnboardFunction
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.melrivia.video.downloader.ui.activities.function.ParseTimeCallback
import com.melrivia.video.downloader.ui.activities.function.ShowToastCallback
import java.time.Instant

class FunctionDownloadClickListener(
    val activity: ActivityFunction, val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                Utils.hideKeyboard(activity)
                if (activity.binding.etLink.text.isNotEmpty()) {
                    if (activity.validateLink(activity.binding.etLink.text.toString())) {
                        Toast.makeText(
                            activity, activity.getString(R.string.parsing_url), Toast.LENGTH_LONG
                        ).show()
                        // The parse-time callback is seeded with the epoch-millisecond time taken
                        // at click. Both callbacks are bound to this activity.
                        ActivityFunction.requestVideoInfo(
                            activity,
                            activity.binding.etLink.text.toString(),
                            ParseTimeCallback(activity, Instant.now().toEpochMilli()),
                            ShowToastCallback(activity),
                        )
                    } else {
                        val string = activity.getString(R.string.paste_a_link)

                        // The label comes from the activity's "site" extra. For example, "tiktok"
                        // gives "Tik tok", so the toast shows the paste_a_link string, a space,
                        // then "Tik tok". An unknown or missing extra leaves only a trailing space
                        // after the string.
                        val site = when (activity.intent.getStringExtra("site")) {
                            "tiktok" -> {
                                "Tik tok"
                            }

                            "instagram" -> {
                                "Instagram"
                            }

                            "facebook" -> {
                                "Facebook"
                            }

                            "whatsapp" -> {
                                "Whatsapp"
                            }

                            else -> ""
                        }

                        Toast.makeText(
                            activity, "$string $site", Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // An empty field opens the onboarding screen instead of showing an error.
                    activity.startActivity(Intent(activity, ActivityOnboardFunction::class.java))
                }
            }

            else -> {
                Utils.hideKeyboard(activity)
                activity.binding.vLinkOverlay.visibility = View.GONE
            }
        }
    }

}
