/*
 * Starts the main activity with the fav_sites flag on and onboarding marked as shown, then lays
 * out the explore grid and reads its tile names. It checks that the six sites appear in order and
 * that clicking the Reddit tile loads its page in the current browser tab, shows the web view and
 * reports an analytics event.
 */
package explore

import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import io.appmetrica.analytics.AppMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExploreFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        // Only this flag is removed; the database is reset so rows do not reach other tests.
        FirebaseRemoteConfig.getInstance().testValues.remove("fav_sites")
        resetDatabase()
    }

    @Test
    fun tilesOpenTheirSitesInTheBrowser() {
        FirebaseRemoteConfig.getInstance().testValues["fav_sites"] = true
        // Written before the activity starts, so its setup reads the flag as already shown.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isShownOnboard", true).apply()
        val controller = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager>(R.id.explore_pager)!!
        val grid = pager.getChildAt(0).findViewById<RecyclerView>(R.id.grid_view_explore)!!
        // Without a measure and layout pass, the RecyclerView has no child views for the name
        // reads below.
        grid.measure(1080, 1920); grid.layout(0, 0, 1080, 1920)
        val names = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_explore_name)!!.text }
        assertEquals(listOf("Pinterest", "Dailymotion", "IMDb", "Tumblr", "9 GAG", "Reddit"), names)
        // Index 5 is Reddit, by the order asserted above.
        grid.getChildAt(5).performClick()
        // Runs the work that the click posted to the main looper before the tab is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.reddit.com/r/popular/", shadowOf(activity.currentBrowserTab()).lastLoadedUrl)
        assertTrue(activity.currentBrowserTab().visibleWeb)
        assertTrue(AppMetrica.reportedEvents.any { it.toString().contains("Reddit_Site_btn") })
        // Ends the activity's lifecycle so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
