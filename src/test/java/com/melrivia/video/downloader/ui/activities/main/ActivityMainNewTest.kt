/*
 * Runs ActivityMainNew under Robolectric and checks its search, suggestions, tabs, shared and
 * copied links, navigation, rating, shortcut and ad slots. setUp starts a local suggestions
 * server, marks onboarding as shown and resets the Ads and Dialogs objects' state. Each start()
 * empties the database, inserts any saved tabs, builds the activity, keeps its controller for
 * tearDown and waits until the tabs have loaded. Helpers read a tab's last loaded URL from its
 * shadow, pop the next started ActivityFunction intent and bind adapter rows by hand. tearDown
 * destroys every started activity, stops the server and clears remote-config values and the
 * database.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads.Ads
import app.ads.Dialogs
import app.download3.EntityTab
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import com.google.android.gms.ads.AdsStandIn
import com.google.android.gms.ads.nativead.NativeAd
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.SuggestionServerStandIn

@RunWith(RobolectricTestRunner::class)
class ActivityMainNewTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.getSharedPreferences("prefs", 0)
    private val suggestions = SuggestionServerStandIn()
    /**
     * Every controller a test starts, including those of later start() calls, so tearDown can
     * destroy them all.
     */
    private val started = mutableListOf<ActivityController<ActivityMainNew>>()

    @Before
    fun setUp() {
        suggestions.start()
        // apply() writes in the background, but reads in this process see the value at once.
        prefs.edit().putBoolean("isShownOnboard", true).apply()
        // Ads and Dialogs are objects: the screen's earlier runs in this process must not count
        Ads.lastInterShownTime = 0L
        Ads.interstitialAd = null
        Dialogs.loadingDialog = null
        AdsStandIn.failLoads = true // no interstitial and its loading dialog in front of the dialogs under test
        Ads.nativeAd = null
        Ads.isNativeLoading = false
        // a load the last test's looper dropped would hold this for good
        Ads::class.java.getDeclaredField("isInterLoading").apply { isAccessible = true }.set(null, false)
        Dialogs.isRateDialogShown = false
    }

    @After
    fun tearDown() {
        // Each controller goes through pause, stop and destroy in that order.
        started.forEach { it.pause().stop().destroy() }
        suggestions.stop()
        FirebaseRemoteConfig.getInstance().testValues.clear()
        resetDatabase()
    }

    /**
     * Same polling as elsewhere, but capped at 10 seconds with 50 ms frames; check() throws
     * IllegalStateException instead of an assertion error.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * The database is reset before the insert, so only the tabs passed in exist, and none when
     * saved is empty. The wait ends once fileItems, the screen's open tabs, has at least one
     * entry.
     */
    private fun start(intent: Intent = Intent(app, ActivityMainNew::class.java), vararg saved: EntityTab): ActivityMainNew {
        resetDatabase()
        runBlocking { Database.getInstance(app).tabsDao().insertAll(*saved) }
        val controller = Robolectric.buildActivity(ActivityMainNew::class.java, intent).setup()
        started += controller
        val activity = controller.get()
        waitFor("the tabs loaded") { activity.fileItems.isNotEmpty() }
        return activity
    }

    /**
     * Reads lastLoadedUrl from the shadow of the current tab's web view.
     */
    private fun ActivityMainNew.loadedUrl() = shadowOf(currentBrowserTab()).lastLoadedUrl
    /**
     * Pops the next started activity and requires ActivityFunction with the given "site" and
     * "link" extras; an empty link means the screen was opened without one.
     */
    private fun startedFunction(site: String, link: String) {
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ActivityFunction::class.java.name, next.component?.className)
        assertEquals(site, next.getStringExtra("site"))
        assertEquals(link, next.getStringExtra("link"))
    }

    private fun savedTabs() = runBlocking { Database.getInstance(app).tabsDao().getAllTabs() }

    /** A row of a RecyclerView's adapter, bound as the list would bind it. */
    private fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun typingShowsSuggestionsFromTheSuggestionServerAndOneOpensItsSearch() {
        val activity = start()
        activity.binding.etSearch.setText("funny ca")

        waitFor("suggestions") { activity.suggestionsAdapter.itemCount > 0 }
        assertEquals(View.VISIBLE, activity.binding.llSuggestions.visibility)
        val suggestion = row(activity.binding.rvSuggestions, 0) as TextView
        assertEquals("funny cats", suggestion.text)
        suggestion.performClick()

        assertEquals("https://www.google.com/search?q=funny%20cats", activity.loadedUrl())
        assertTrue(activity.currentBrowserTab().visibleWeb)
    }

    @Test
    fun enterOpensAnAddressAsItIsAndAnEmptySearchOnlyClosesTheOverlay() {
        val activity = start()
        activity.binding.etSearch.setText("  https://example.com/page ")
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("https://example.com/page", activity.loadedUrl())
        assertEquals("", activity.binding.etSearch.text.toString())
        assertEquals(View.VISIBLE, activity.binding.clBrowser.visibility)

        activity.binding.searchOverlay.visibility = View.VISIBLE
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(View.GONE, activity.binding.searchOverlay.visibility)
        assertEquals("https://www.google.com/search?q=", activity.loadedUrl())
    }

    @Test
    fun theBrowserAddressFieldLoadsWhatIsTypedInIt() {
        val activity = start()
        activity.binding.etSearch.setText("https://example.com/first")
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        activity.binding.etWebSearchAndTitle.setText("https://example.com/second")
        activity.binding.etWebSearchAndTitle.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://example.com/second", activity.loadedUrl())
        assertEquals("", activity.binding.etWebSearchAndTitle.text.toString())
    }

    @Test
    fun tabsAreAddedSwitchedClosedCountedAndSaved() {
        val activity = start()
        val tabs = activity.binding.layoutTabs
        activity.binding.llNavbarTabs.performClick()
        assertEquals(View.VISIBLE, tabs.root.visibility)
        assertEquals(2, tabs.rvTabs.adapter!!.itemCount) // one tab and the ad row

        Thread.sleep(2) // tabs are keyed by their creation time in milliseconds
        tabs.btnNewTab.performClick()
        assertEquals(2, activity.fileItems.size)
        assertEquals(1, activity.currentTab)
        assertEquals("2", activity.binding.tvTabsCount.text)
        assertEquals("2", activity.binding.tvBrowserTabsCount.text)
        waitFor("two saved tabs") { savedTabs().size == 2 }

        activity.binding.llNavbarTabs.performClick()
        row(tabs.rvTabs, 0).performClick()
        assertEquals(0, activity.currentTab)
        assertEquals(View.GONE, tabs.root.visibility)

        activity.binding.llNavbarTabs.performClick()
        val first = activity.fileItems[0]
        // Row 1 is the second tab; closing it leaves tab 0 current.
        row(tabs.rvTabs, 1).findViewById<View>(R.id.iv_close)!!.performClick()
        assertEquals(listOf(first), activity.fileItems.toList())
        assertEquals(0, activity.currentTab)
        assertEquals("1", activity.binding.tvTabsCount.text)
        // The saved rows are compared by timeCreated, the key that the existing comment says is
        // unique per millisecond.
        waitFor("one saved tab") { savedTabs().map { it.timeCreated } == listOf(first.timeCreated) }

        // Closing the last tab leaves a fresh one
        row(tabs.rvTabs, 0).findViewById<View>(R.id.iv_close)!!.performClick()
        assertEquals(1, activity.fileItems.size)
        assertNotSame(first, activity.fileItems[0])

        Thread.sleep(2)
        tabs.btnNewTab.performClick()
        activity.binding.llNavbarTabs.performClick()
        // Close-all leaves exactly one tab, and the counter reads "1".
        tabs.btnCloseAll.performClick()
        assertEquals(1, activity.fileItems.size)
        assertEquals("1", activity.binding.tvTabsCount.text)
    }

    @Test
    fun savedTabsAreRestoredAndTheLaunchActionIsRoutedWithTheServicesStarted() {
        val activity = start(
            Intent(app, ActivityMainNew::class.java)
                .setAction("com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_FINISHED"),
            EntityTab(1L, "https://one.example/", false), EntityTab(2L, "https://two.example/", true),
        )

        waitFor("both tabs") { activity.fileItems.size == 2 }
        // Tab order and URLs follow the order of the EntityTab rows inserted, here ids 1 and 2.
        assertEquals(listOf("https://one.example/", "https://two.example/"), activity.fileItems.map { shadowOf(it).lastLoadedUrl })
        assertEquals(View.VISIBLE, activity.binding.layoutFiles.root.visibility)
        assertTrue(app.startupDone)
    }

    @Test
    fun quickLinksOpenTheSiteToolOrTheSiteInATab() {
        val activity = start()
        activity.binding.llLinkFacebook.performClick()
        startedFunction("facebook", "")
        activity.binding.llLinkInstagram.performClick()
        startedFunction("instagram", "")
        activity.binding.llLinkTiktok.performClick()
        startedFunction("tiktok", "")

        // A YouTube link can't be downloaded: its help dialog offers sites that open in a tab
        for ((button, site) in listOf(R.id.ll_fb to "facebook", R.id.ll_ig to "instagram", R.id.ll_dm to "dailymotion")) {
            activity.handleSharedText(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=1"))
            ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
            assertEquals("https://www.$site.com", activity.loadedUrl())
        }
    }

    @Test
    fun sharedTextOpensTheSiteToolOrANewTab() {
        val link = "https://www.instagram.com/reel/abc/"
        // Launched with an Instagram link as shared text, the screen starts ActivityFunction for
        // "instagram" with that link.
        val activity = start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link))
        waitFor("the site tool") { shadowOf(app).peekNextStartedActivity() != null }
        startedFunction("instagram", link)

        Thread.sleep(2)
        // A shared link of no listed site, delivered through onNewIntent, opens a second tab and
        // loads the link there. The 2 ms sleep gives the new tab a distinct creation time.
        started.last().newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/v"))
        assertEquals(2, activity.fileItems.size)
        assertEquals("https://example.org/v", activity.loadedUrl())
    }

    @Test
    fun aCopiedLinkIsOfferedWhenTheWindowGetsFocus() {
        // isBrowserShowed is set before start(), and window focus then brings up the copied-link
        // dialog. Its title formats copied_link_detected with "Tiktok", and OK starts the TikTok
        // tool with the copied link.
        prefs.edit().putBoolean("isBrowserShowed", true).apply()
        val link = "https://www.tiktok.com/@someone/video/1"
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", link))
        val activity = start()
        activity.onWindowFocusChanged(true)

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.copied_link_detected, "Tiktok"), dialog.findViewById<TextView>(R.id.tv_link_title)!!.text)
        dialog.findViewById<Button>(R.id.bt_link_ok)!!.performClick()
        startedFunction("tiktok", link)
    }

    @Test
    fun bottomNavigationAndBackAndForward() {
        val activity = start()
        activity.binding.llNavbarFiles.performClick()
        assertEquals(View.VISIBLE, activity.binding.layoutFiles.root.visibility)
        activity.binding.llNavbarHome.performClick()
        assertEquals(View.GONE, activity.binding.layoutFiles.root.visibility)
        assertEquals(View.VISIBLE, activity.binding.clMain.visibility)

        activity.openUrl(null, "https://one.example/")
        val page = shadowOf(activity.currentBrowserTab())
        page.pushEntryToHistory("https://one.example/")
        page.pushEntryToHistory("https://two.example/")
        activity.binding.llNavbarBackward.performClick()
        assertEquals(1, page.goBackInvocations)
        activity.binding.llNavbarForward.performClick()
        assertEquals(1, page.goForwardInvocations)
    }

    @Test
    fun theThirdSessionAsksForARatingAndFiveStarsOpenTheStore() {
        // Registers an activity for the market intent so that the store link resolves to
        // com.android.vending/Store.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=${app.packageName}")),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    name = "Store"; packageName = "com.android.vending"
                    applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
                }
            },
        )
        // With countSessions at 3, opening the files tab shows the rating dialog. Five stars start
        // the store activity, and the stored count reads 4 afterwards.
        prefs.edit().putInt("countSessions", 3).apply()
        val activity = start()
        activity.binding.llNavbarFiles.performClick()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_star5)!!.performClick()
        assertEquals(ComponentName("com.android.vending", "Store"), shadowOf(app).nextStartedActivity.component)
        assertEquals(4, prefs.getInt("countSessions", 0))
    }

    @Test
    fun resumeRequestsThePinnedShortcutAndTheNotificationPermission() {
        FirebaseRemoteConfig.getInstance().testValues["create_icon"] = true
        val activity = start()

        val pinned = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts
        assertTrue(pinned.single().intent!!.getBooleanExtra("isFromNewIcon", false))
        assertTrue(prefs.getBoolean("isShownIcon", false))
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList(),
        )
    }

    @Test
    fun adSlotsAreFilledAndTheTabGridShowsAnInterstitial() {
        AdsStandIn.failLoads = false
        val activity = start()
        waitFor("the home native ad") { activity.binding.flAdsContainer.childCount > 0 }
        waitFor("an interstitial") { Ads.interstitialAd != null }

        activity.binding.llNavbarTabs.performClick()
        waitFor("the interstitial shown") { Ads.lastInterShownTime > 0 }
        // The ad row comes after the tabs, so its position equals the tab count; with one tab it
        // is position 1.
        val adRow = row(activity.binding.layoutTabs.rvTabs, activity.fileItems.size)
        waitFor("the tab grid's native ad") { adRow.findViewById<android.view.ViewGroup>(R.id.fl_ads_container)!!.childCount > 0 }

        // With lang_banner_nopush the files screen gets a banner instead of its native ad
        FirebaseRemoteConfig.getInstance().testValues["lang_banner_nopush"] = true
        activity.binding.llNavbarFiles.performClick()
        waitFor("the files banner") { activity.binding.layoutFiles.flAdsBannerContainer.childCount > 0 }
    }

    @Test
    fun theSuggestionsNativeAdIsShownOnceInEachSlot() {
        val activity = start()
        AdsStandIn.failLoads = false
        // Cleared again after start(), so this call begins from the not-loading state whatever
        // start() left.
        Ads.isNativeLoading = false
        val loaded = listOf(FrameLayout(activity), FrameLayout(activity))
        Ads.showSuggestionsNative(activity, loaded) { true }
        waitFor("the loaded ad") { loaded.all { it.childCount > 0 } }

        Ads.nativeAd = NativeAd("Ad", null)
        val cached = listOf(FrameLayout(activity), FrameLayout(activity))
        Ads.showSuggestionsNative(activity, cached) { true }
        assertEquals(listOf(1, 1, 1, 1), (loaded + cached).map { it.childCount })
    }
}
