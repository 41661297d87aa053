/*
 * Handles a text field's editor action. Action 0 only hides ActivityFunction's keyboard. Any other
 * action treats the owner as ActivityMainNew. It hides the keyboard, clears the field's focus and,
 * for non-empty text, loads it, hides the web suggestions, reports the tab's URL to
 * Ads.onUrlOpened and empties the field.
 */
package function.jobs

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.ads.Ads
import app.ads.Utils
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew.UrlCallback

class SearchEditorActionListener(val owner: ActivityHost, val action: Int) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (action) {
            0 -> {
                val activity = owner as ActivityFunction

                Utils.hideKeyboard(activity)
            }

            else -> {
                // An owner that is not ActivityMainNew makes this cast throw.
                val activity = owner as ActivityMainNew

                Utils.hideKeyboard(activity)
                v.clearFocus()

                // What was typed in the field this listener is set on (the tab's address field)
                if (v.text.isNotEmpty()) {
                    activity.loadUrl(null, v.text.toString())

                    // The URL is read back from the current web view right after loadUrl. The ad
                    // call is skipped when that URL is null.
                    val url = activity.currentWebView().url

                    activity.binding.llWebSuggestions.visibility = View.GONE

                    if (url != null) {
                        Ads.onUrlOpened(url, activity, UrlCallback)
                    }

                    v.text = ""
                }
            }
        }

        // Returning true in both branches consumes the editor action, so the field's default
        // handling does not run.
        return true
    }

}
