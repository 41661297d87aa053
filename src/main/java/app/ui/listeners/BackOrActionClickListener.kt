package app.ui.listeners

import android.view.View
import app.ads.Dialogs
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction

/**
 * Click listener whose action is chosen by kind: 2 is the link screen's back area (the same as
 * Back there), 3 runs the given action (a download sheet's quality list: its onCancel, closing
 * the sheet).
 */
class BackOrActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 2 takes the action branch. target's type must match the kind, or the
        // cast throws.
        when (kind) {
            2 -> (target as ActivityFunction).onBackPressedDispatcher.onBackPressed()
            else -> {
                // A download sheet's quality that is already downloaded (FormatDownloadCoroutine)
                if (target is Dialogs.QualityAdapter) return target.onCancel()
                // Any target other than a QualityAdapter must be a () -> Unit here.
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
        }
    }
}
