package home

import android.content.Intent
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * Passes an intent to the main screen's intent handling.
 */
class IntentResultListener(private val activity: ActivityMainNew) {
    fun onResult(intent: Intent?) = activity.handleIntent(intent)
}
