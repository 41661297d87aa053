/*
 * Action 0 fills ActivityFunction's link field with clipboard text. It first stores the text in
 * the activity's pastedUrl and then sets the field from that property. Any other action hides the
 * keyboard and the link overlay.
 */
package function.jobs

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

class FunctionPasteClickListener(
    val activity: ActivityFunction, val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                var pasteData = ""

                // The first item of a non-empty primary clip is used. If that item has no text,
                // pasteData stays an empty string, so the field is cleared rather than left
                // unchanged.
                if (clipboard.hasPrimaryClip() && clipboard.primaryClip!!.itemCount > 0) {
                    pasteData = clipboard
                        .primaryClip?.getItemAt(0)?.text
                        ?.toString() ?: ""
                } else {
                    // Without a usable primary clip, fall back to the plain clipboard text
                    pasteData = clipboard.text?.toString() ?: ""
                }

                activity.pastedUrl = pasteData
                Utils.hideKeyboard(activity)
                activity.binding.etLink.setText(activity.pastedUrl)
            }

            else -> {
                Utils.hideKeyboard(activity)
                activity.binding.vLinkOverlay.visibility = View.GONE
            }
        }
    }

}
