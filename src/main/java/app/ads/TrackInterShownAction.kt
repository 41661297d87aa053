/*
 * On every call, records the interstitial through Analytics and reports the browse-screen event.
 * Then, for one fixed demo URL and only the first time, it sets demo_downloaded and reports the
 * demo event. InterDemoDownloadAction uses the same prefs flag, so the demo event fires once
 * across both actions.
 */
package app.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class TrackInterShownAction(
    private val url: String,
    private val context: ActivityHost
) : Function0<Unit> {
    override fun invoke() {
        Analytics.onInterShown()
        Analytics.report("Main", "Browse Screen", "Inter_Shown")
        if (url == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") {
            val pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val alreadyDownloaded = pref.getBoolean("demo_downloaded", false)
            if (!alreadyDownloaded) {
                context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("demo_downloaded", true).apply()

                Analytics.report("Main", "New Flow Video", "InterDemoDownload_Shown")
            }
        }
    }
}
