/*
 * Records that an interstitial was shown on the browse screen. For one hard-coded page address it
 * also reports a separate event, but only the first time, because the demo_downloaded flag in
 * "prefs" suppresses repeats.
 */
package app.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class BrowseInterShownReporter(
    val adUrl: String,
    val context: ActivityHost,
) : () -> Unit {
    override fun invoke() {
        Analytics.onInterShown()
        Analytics.report("Main", "Browse Screen", "Inter_Shown")

        if (adUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") {
            val pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            if (!pref.getBoolean("demo_downloaded", false)) {
                Analytics.report("Main", "New Flow Video", "InterDemoDownload_Shown")
                pref.edit().putBoolean("demo_downloaded", true).apply()
            }
        }
    }
}
