/*
 * Checks the settings screen that the main activity shows as a fragment, opened from the toolbar.
 * A fresh main activity is built and resumed as each test instance is created. open() clicks the
 * toolbar button, runs the posted work and binds the fragment's view. Tests then click rows and
 * check the result in prefs, toasts, dialogs, cookies and the intents the activity started, read
 * through Robolectric shadows. A download-path picker runs as a second activity, and a language
 * change rebuilds the main activity. After each test the main activity is destroyed and the
 * database reset.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.ListView
import app.ads.LocaleManager
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ActivitySettingsBinding
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.ActivitySettingsDownloadPath
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * A field initializer, so each test gets its own activity, already through create, start and
     * resume.
     */
    private val screen = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
    private val activity = screen.get()
    /**
     * A getter that takes the next started intent off the queue, so each read returns a different
     * intent, or null once none is left.
     */
    private val started get() = shadowOf(activity).nextStartedActivity

    @After
    fun reset() {
        // The main screen's database loops end with it
        screen.pause().stop().destroy()
        resetDatabase()
    }

    /**
     * Runs tasks posted to the main looper, such as fragment transactions, which are not done at
     * the moment of the click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * as? yields null when the container is empty or holds another fragment, which the back tests
     * use to see that settings closed.
     */
    private fun settings() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? SettingsFragment

    /** Opens Settings the way the main screen's toolbar does. */
    private fun open(): ActivitySettingsBinding {
        activity.binding.ivToolbarSettings.performClick()
        idle()
        // Drops intents started while opening, so later reads of started see only what the test's
        // own clicks start.
        shadowOf(activity).clearNextStartedActivities()
        // Binds the generated binding to the fragment's existing view; !! fails the test when
        // settings did not open.
        return ActivitySettingsBinding.bind(settings()!!.requireView())
    }

    @Test
    fun downloadPathIsChosenOnItsScreenAndShown() {
        val screen = open()
        assertTrue(screen.tvDownloadPath.text.endsWith("/Download/" + activity.getString(R.string.app_name)))

        screen.llDownloadPath.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ActivitySettingsDownloadPath::class.java.name, request.intent.component!!.className)
        // The picker is built from the very intent settings sent, as a real launch would be.
        val picker = Robolectric.buildActivity(ActivitySettingsDownloadPath::class.java, request.intent).setup().get()
        // The content view's first child is taken to be the list; its last entry is remembered and
        // clicked, and the picker must finish with RESULT_OK.
        val list = picker.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        val chosen = list.adapter.getItem(list.count - 1) as String
        list.performItemClick(null, list.count - 1, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        // The picker runs as a separate activity, so its result is handed to the main activity by
        // hand; the data is null, so the path that settings shows cannot come from the result
        // intent itself.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(chosen, screen.tvDownloadPath.text.toString())
    }

    @Test
    fun languageIsPickedSavedAndShown() {
        val screen = open()
        screen.llLanguageOptions.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView!!.performItemClick(null, 1, 0)
        // Row 1 of the dialog matches LocaleManager.languages[1], which must be both saved and
        // shown.
        assertEquals(LocaleManager.languages[1].langCode, LocaleManager.getSavedLanguage(activity).langCode)
        assertEquals(LocaleManager.languages[1].langTitle, screen.tvLanguageOptions.text.toString())
    }

    @Test
    fun backClosesSettingsAlsoAfterALanguageChangeRebuiltTheScreen() {
        open().llLanguageOptions.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView!!.performItemClick(null, 1, 0)
        idle()
        // The language change recreates the activity, so the controller now holds a new instance;
        // settings must come back in it, and back must still close it.
        val rebuilt = screen.get()
        assertTrue(rebuilt !== activity)
        assertTrue(rebuilt.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment)
        rebuilt.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(rebuilt.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }

    @Test
    fun savePasswordsSwitchIsSavedAndAppliedToOpenTabs() {
        // Adds a tab first, so fileItems.last() holds a WebView whose settings the switch can
        // change.
        activity.addTab(null, false)
        val screen = open()
        // The switch starts on, as the pref defaults to true; one click writes false and turns off
        // saveFormData on the open tab.
        assertTrue(screen.scSaveYourPasswords.isChecked)
        screen.scSaveYourPasswords.performClick()
        assertFalse(activity.getSharedPreferences("prefs", 0).getBoolean("isSaveYourPasswords", true))
        assertFalse(activity.fileItems.last().settings.saveFormData)
    }

    @Test
    fun cacheHistoryAndCookiesAreCleared() {
        activity.addTab(null, false)
        // A file in cacheDir and a cookie for localhost give the clear actions something to
        // remove.
        val cached = File(activity.cacheDir, "page").apply { writeText("x") }
        CookieManager.getInstance().setCookie("http://localhost/", "a=b")
        val screen = open()

        screen.llClearCache.performClick()
        assertFalse(cached.exists())
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
        screen.llClearBrowserHistory.performClick()
        assertTrue(shadowOf(activity.fileItems.last()).wasClearHistoryCalled())
        screen.llClearCookies.performClick()
        assertNull(CookieManager.getInstance().getCookie("http://localhost/"))
    }

    @Test
    fun rateOpensTheStoreOnlyWhereThereIsOnePrivacyAndShareOpenTheirPages() {
        val screen = open()
        screen.llRateUs.performClick()
        // With no app able to take the market: link, rate starts nothing; after a resolve entry
        // for it is registered, the same click starts that intent.
        assertNull(started)

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        shadowOf(activity.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.android.vending"; name = "Store"
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.android.vending" }
            }
        })
        screen.llRateUs.performClick()
        assertEquals(market.data, started.data)

        screen.llPrivacyPolicy.performClick()
        assertEquals(activity.getString(R.string.privacy_policy_url_web), started.dataString)
        screen.llShareWithFriends.performClick()
        // Share starts a chooser that wraps the text intent in EXTRA_INTENT; its text ends with
        // the app's "id=" link.
        val shared = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + activity.packageName))
    }

    @Test
    fun backClosesSettingsAndLaterBacksReachTheMainScreen() {
        open()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(settings())

        // Once settings are closed, back goes to the main screen again, which hides the
        // suggestions list while it is showing.
        activity.binding.llWebSuggestions.visibility = View.VISIBLE
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, activity.binding.llWebSuggestions.visibility)
    }
}
