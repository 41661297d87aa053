/*
 * Reads and writes ad and download counters in the private "prefs" SharedPreferences file, and
 * each getter returns 0 when its key was never stored. trackAdImpression saves the impression
 * count it is given, then reads the count back and sends a Firebase Analytics event when it equals
 * 15 or 30.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.melrivia.video.downloader.App
import com.google.firebase.analytics.FirebaseAnalytics

object AdStatsPrefs {

    fun getTimeLastDownloaded(app: App) : Long =
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("timeLastDownloaded", 0)

    fun getCountVideoDownloaded(context: Context) : Int =
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("countVideoDownloaded", 0)

    fun getFirebaseAdImpressions(context: FragmentActivity) : Int =
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("firebaseAdImpressions", 0)


    fun trackAdImpression(context: FragmentActivity, firebaseAdImpressions : Int) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("firebaseAdImpressions", firebaseAdImpressions).apply()

        FirebaseAnalytics.getInstance(context).apply {
            // apply() updates the in-memory preferences at once, so this read sees the value just
            // written. Passing 15 logs the first event, while 16 or 29 logs nothing.
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("firebaseAdImpressions", 0) == 15) {
                logEvent("custom_ad_imp_15", Bundle())
            }
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("firebaseAdImpressions", 0) == 30) {
                logEvent("custom_ad_imp_30", Bundle())
            }
        }
    }
}
