/*
 * For one fixed demo URL, reports the demo event only the first time and records that in the
 * demo_downloaded preference. It then reports InterDownload_Shown to AppMetrica on every call,
 * whatever the URL.
 */
package app.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import io.appmetrica.analytics.AppMetrica

class InterDemoDownloadAction(
    private val url: String,
    private val context: ActivityHost
) : Function0<Unit> {
    override fun invoke() {
        if (url == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") {
            val pref =
                context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val alreadyDownloaded = pref.getBoolean("demo_downloaded", false)
            if (!alreadyDownloaded) {
                EventReporter.report("New Flow Video", "InterDemoDownload_Shown", "Main")
                context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("demo_downloaded", true).apply()
            }
        }
        AppMetrica.reportEvent(
            "Main", eventParams(
                "InterDownload_Shown", "", "InterShownDetailed",
                "Browse Screen", "Inter_Shown"
            )
        )
    }
}
