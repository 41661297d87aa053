package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ads.UrlLinkMovementMethod

/**
 * Opens a link tapped in the splash's policy text (the privacy policy) in the browser.
 */
class PrivacyLinkListener(private val activity: Activity) : UrlLinkMovementMethod.UrlClickHandler {
    override fun onUrlClick(url: String): Boolean {
        return try {
            // Uri.parse does not validate, so a malformed url only fails in startActivity, where
            // the catch handles it.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: Exception) {
            // No browser: the default link handling runs instead
            false
        }
    }
}
