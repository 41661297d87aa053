/*
 * Robolectric tests of how Ads paces interstitials. Ads keeps its state in static fields, so each
 * test starts with a freshly loaded ad and zeroed counters, and remote-config test values are
 * cleared afterwards. Each click drains the main looper so posted ad callbacks run before the
 * assertions.
 */
package app.ads

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import time.Clock

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var shown = 0
    private var dismissed = 0

    @Before
    fun loadAnInterstitial() {
        // a load that an earlier test's screen started never came back
        Ads::class.java.getDeclaredField("isInterLoading").apply { isAccessible = true }.setBoolean(null, false)
        Ads.loadInterstitial(activity, activity.getString(R.string.admob_ad_unit_id_inter_inside), {}, {}) { Ads.interstitialAd = it }
        shadowOf(Looper.getMainLooper()).idle()
        // Ads is shared by every test, so counts left by an earlier test would shift when the ad
        // appears.
        Ads.clickCount = 0
        Ads.interClickCount = 0
        Ads.lastInterShownTime = 0L
    }

    @After
    fun clearFlags() = FirebaseRemoteConfig.getInstance().testValues.clear()

    private fun click(browse: Boolean): Boolean {
        // Zeroing the last click time keeps each helper click out of the 200 ms window where
        // repeated clicks count once.
        Ads.lastClickTime = 0L
        return Ads.showInterstitial(activity, browse = browse, callbackDismiss = { dismissed++ }) { shown++ }
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun browsingShowsTheAdOnTheFifthClickAndStartsCountingAgain() {
        // The fifth browse click shows the ad, resets the count and uses up the loaded ad.
        repeat(4) { assertFalse(click(browse = true)) }
        assertTrue(click(browse = true))
        assertEquals(1, shown)
        assertEquals(0, Ads.clickCount)
        assertNull(Ads.interstitialAd)
    }

    @Test
    fun anAdThatFailsToShowTakesItsLoadingDialogAway() {
        Ads.interstitialAd!!.show(activity) // an ad shows only once
        shadowOf(Looper.getMainLooper()).idle()
        // skipTimeCheck bypasses the minute spacing; the call reports true, but the spent ad
        // cannot show, so only the dismiss callback runs.
        assertTrue(Ads.showInterstitial(activity, skipTimeCheck = true, callbackDismiss = { dismissed++ }) { shown++ })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1 to 0, dismissed to shown)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(Dialogs.loadingDialog)
    }

    @Test
    fun inAppShowsOnlyAMinuteAfterTheLastAd() {
        // 50 seconds is inside the minute, so the click is refused and the dismiss callback still
        // runs; 61 seconds is past it.
        Ads.lastInterShownTime = Clock.now() - 50_000
        assertFalse(click(browse = false))
        assertEquals(1, dismissed)
        Ads.lastInterShownTime = Clock.now() - 61_000
        assertTrue(click(browse = false))
        assertEquals(1, shown)
        // The dismissed ad restarts the minute.
        assertFalse(click(browse = false))
    }

    @Test
    fun withInApp5TheThirdClickShowsAndClicksWithin200msCountOnce() {
        FirebaseRemoteConfig.getInstance().testValues["inapp_inter_5"] = true
        assertFalse(click(browse = false))
        // Without zeroing lastClickTime, this call falls within 200 ms of the previous click, so
        // interClickCount stays at 1.
        assertFalse(Ads.showInterstitial(activity, browse = false) { shown++ })
        assertEquals(1, Ads.interClickCount)
        assertFalse(click(browse = false))
        assertTrue(click(browse = false))
        assertEquals(0, Ads.interClickCount)
    }
}
