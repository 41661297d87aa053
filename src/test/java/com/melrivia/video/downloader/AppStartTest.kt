package com.melrivia.video.downloader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads.Ads
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app starts as a user taps its icon (App, then ActivitySplash
 * from the launcher intent), accepts the policy, and the clock runs so each screen runs its course.
 * Each screen reached is drawn to target/screens/<name>.png and its name printed; then the
 * activity it starts is opened in turn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val screens = mutableListOf<String>()

    @After
    fun reset() {
        // Values set by a test stay on the shared config instance unless cleared, and
        // flow_language would otherwise reach later tests.
        FirebaseRemoteConfig.getInstance().testValues.clear()
        // The splash's ad leaves its times and ad in the app's Ads object, which outlives the test
        Ads.lastRequestTime = 0L; Ads.lastClickTime = 0L; Ads.interstitialAd = null
    }

    /**
     * Advances the main looper's clock, running every task posted to come due within that time.
     */
    private fun runClock(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun save(name: String, view: View) {
        // The view must already be laid out; a view of zero size cannot make a bitmap.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $name (${file.path})")
        screens += name
    }

    @Test
    fun start() {
        // The config server's answer on a first start: the language choice comes before the main screen
        FirebaseRemoteConfig.getInstance().testValues["flow_language"] = true
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ActivitySplash::class.java)
        // setup() takes the activity through create, start and resume, as a launcher start would.
        var activity: Activity = Robolectric.buildActivity(ActivitySplash::class.java, launch).setup().get()
        runClock(1)
        save("ActivitySplash", activity.window.decorView)
        activity.findViewById<View>(R.id.b_start)!!.performClick()
        // A long run, so every delayed step after the start button has fired.
        runClock(90)
        val language = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_language_splash)
        // The language fragment appears only when the flow asks for it; without a view this step
        // is skipped.
        if (language?.view != null) {
            save(language.javaClass.simpleName, activity.window.decorView)
            language.requireView().findViewById<View>(R.id.btn_check)!!.performClick()
            runClock(1)
        }
        // Follows each started activity in turn. It stops when none was started, when the intent
        // names no class, or when a screen repeats, so a loop between screens ends.
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            val screen = Class.forName(next.component?.className ?: break).asSubclass(Activity::class.java)
            if (screens.contains(screen.simpleName)) break
            activity = Robolectric.buildActivity(screen, next).setup().get()
            runClock(5)
            save(screen.simpleName, activity.window.decorView)
        }
        // Only the first three screens are fixed; later ones are saved but not checked.
        assertEquals(listOf("ActivitySplash", "LanguageFragment", "ActivityMainNew"), screens.take(3))
    }
}
