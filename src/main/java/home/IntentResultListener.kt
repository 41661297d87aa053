package home

import android.content.Intent
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * Makes an intent the main screen's current one. Its action is routed once the stored tabs are
 * loaded (LoadTabsFromDbCoroutine reads the activity's intent), so it is not handled twice here.
 */
class IntentResultListener(private val activity: ActivityMainNew) {
    fun onResult(intent: Intent?) {
        // Only stores the intent, null included; nothing is routed here.
        activity.intent = intent
    }
}
