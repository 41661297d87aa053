/*
 * Drives ActivitySplash under Robolectric, runs the main looper 70 seconds ahead, and checks which
 * activity it starts and with what intent. Preferences written before launch pick the path.
 * Without an accepted policy the splash keeps its start button, while accepted policy leads to
 * ActivityMainNew. Remote config test values and AdsStandIn steer the language flow and ad
 * loading. reset clears them and the Ads fields so no test inherits another's.
 */
package com.melrivia.video.downloader.ui.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import app.ads.Ads
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.AdsStandIn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivitySplashTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun reset() {
        FirebaseRemoteConfig.getInstance().testValues.clear()
        // One test makes ad loads fail; this puts loads back to succeeding for the next test.
        AdsStandIn.failLoads = false
        // The splash's ad leaves its times and ad in the app's Ads object, which outlives the test
        Ads.lastRequestTime = 0L; Ads.lastClickTime = 0L; Ads.interstitialAd = null
    }

    /**
     * commit writes synchronously, so the prefs are in place before the splash is created.
     */
    private fun accept(languageChosen: Boolean = false) = app.getSharedPreferences("prefs", 0).edit()
        .putBoolean("isAcceptedPolicy", true).putBoolean("isLanSelected", languageChosen).commit()

    private fun runSplash(intent: Intent = Intent(app, ActivitySplash::class.java)): ActivitySplash {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, intent).setup().get()
        // Runs delayed main-thread tasks due within 70 simulated seconds, letting the splash's
        // timers and ad wait run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70))
        return splash
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next start.
     */
    private fun mainIntent(): Intent = shadowOf(app).nextStartedActivity.also {
        assertEquals(ActivityMainNew::class.java.name, it.component!!.className)
    }

    @Test
    fun splashWaitsWhilePolicyIsNotAccepted() {
        val splash = runSplash()
        // No activity started: the splash stays on its start button.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.b_start)!!.visibility)
    }

    @Test
    fun sharedLinkReachesMainWithItsExtrasOnceTheLanguageIsChosen() {
        FirebaseRemoteConfig.getInstance().testValues["flow_language"] = true
        accept(languageChosen = true)
        runSplash(Intent(app, ActivitySplash::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://localhost/v"))
        val main = mainIntent()
        assertEquals(Intent.ACTION_SEND, main.action)
        assertEquals("https://localhost/v", main.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pushLinkBecomesADeepLinkAndAFailedAdStillLeaves() {
        // Ad loads fail here, yet the splash still moves on to ActivityMainNew.
        AdsStandIn.failLoads = true
        accept()
        runSplash(Intent(app, ActivitySplash::class.java).putExtra("link", "https://localhost/d").putExtra("name", "p"))
        val main = mainIntent()
        // The push's link extra is carried as EXTRA_NOTIFICATION_DEEPLINK under the deep-link
        // action.
        assertEquals("com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK", main.action)
        assertEquals("https://localhost/d", main.getStringExtra("EXTRA_NOTIFICATION_DEEPLINK"))
    }

    @Test
    fun savedLanguageIsAppliedAndOfferedFirst() {
        // The saved locale is written before launch so the splash can apply it on creation.
        app.getSharedPreferences("prefs_locale", 0).edit().putString("locale", "de").commit()
        FirebaseRemoteConfig.getInstance().testValues["flow_language"] = true
        accept()
        val splash = runSplash()
        assertEquals("de", splash.resources.configuration.locales[0].language)
        // The saved language's row sits at adapter position 0 of the language list.
        val first = splash.findViewById<RecyclerView>(R.id.recycler_language)!!.findViewHolderForAdapterPosition(0)!!
        assertEquals("Deutsch", first.itemView.findViewById<TextView>(R.id.language_title)!!.text.toString())
    }
}
