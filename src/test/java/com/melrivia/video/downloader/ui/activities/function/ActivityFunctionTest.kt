/*
 * Runs ActivityFunction under Robolectric for one site at a time against local servers, then
 * checks what its buttons, preview, download sheets and downloads list do. setUp records a fresh
 * temporary download folder and an already-shown onboarding flag in the "prefs" preferences. It
 * starts an HttpServer that every plain-http request reaches through the JVM proxy settings; the
 * server answers any path with an og:title/og:video/og:image page and records that path. It also
 * starts `api`, marks the active network as having internet, installs a Coil loader and empties
 * FileProvider's cache. tearDown undoes the servers, proxy, remote-config test values and
 * database, and each test drives the screen through start, waitFor, copy and nextStarted.
 */
package com.melrivia.video.downloader.ui.activities.function

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import android.media.MediaMetadataRetriever
import app.instagram.LocalSite
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import app.download3.EntityDownloads
import coil.Coil
import coil.ImageLoader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.ActivityOnboardFunction
import com.melrivia.video.downloader.ui.activities.ActivityVideoPlayer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.InstagramApiStandIn

@RunWith(RobolectricTestRunner::class)
class ActivityFunctionTest {
    /**
     * A new directory per test, stored as folderDownloads in setUp, so a row whose path starts
     * with it belongs to the current test.
     */
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    /**
     * A getter, not a stored value, so every use calls Database.getInstance again instead of
     * keeping one DAO across resetDatabase.
     */
    private val dao get() = Database.getInstance(context).downloadsDao()
    /**
     * Paths the page server has received. The server's thread writes them and the test thread
     * reads them, so both sides lock on the list itself.
     */
    private val requested = mutableListOf<String>()
    private lateinit var pages: HttpServer
    private lateinit var api: InstagramApiStandIn

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // commit() writes synchronously, so the values are stored before any activity reads them.
        // The onboarding flag is true so that start() opens the screen itself; only
        // firstStartShowsTheOnboardingOnce removes it.
        prefs.edit().putBoolean("isShownOnboardFunction", true).putString("folderDownloads", folder.root.path).commit()
        // The sites' pages: plain-http requests to any host go through this local server as their proxy
        pages = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        pages.createContext("/") { exchange ->
            val path = exchange.requestURI.path.also { synchronized(requested) { requested += it } }
            // A path that contains "novideo", such as "/reel/novideo/", gets a page with no
            // og:video tag; failedLookupShowsTheApiMessage relies on this.
            val video = if (path.contains("novideo")) "" else "<meta property=\"og:video\" content=\"http://www.instagram.com/cat.mp4\">"
            val body = "<meta property=\"og:title\" content=\"Cat on a sofa\">$video<meta property=\"og:image\" content=\"http://www.instagram.com/cat.png\">".toByteArray()
            // The length is the exact byte count of the body, and use{} closes the response
            // stream, which ends the exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        pages.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", pages.address.port.toString())
        api = InstagramApiStandIn().apply { start() }
        // Coil loads only while the device is online, through an image loader of this test's app
        val network = context.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network a capabilities object that includes NET_CAPABILITY_INTERNET.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Coil.setImageLoader(ImageLoader(context))
        // FileProvider keeps the folders of the first app in this JVM; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // Stops the servers and clears the proxy, the remote-config test values and the database,
        // so that nothing a test set carries into the next one.
        api.stop()
        pages.stop(0)
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        FirebaseRemoteConfig.getInstance().testValues.clear()
        resetDatabase()
    }

    /**
     * setup() takes the activity through create, start and resume, and windowFocusChanged(true)
     * then delivers window focus. When link is null, the "link" extra is stored as null.
     */
    private fun start(site: String, link: String? = null) = Robolectric.buildActivity(
        ActivityFunction::class.java,
        Intent(context, ActivityFunction::class.java).putExtra("site", site).putExtra("link", link)
    ).setup().windowFocusChanged(true).get()

    /**
     * Polls done() for up to 30 seconds of wall time. Each round advances the main looper's clock
     * by 20 ms and sleeps 10 ms of real time, so the servers' threads and background work can
     * progress. The failure message names what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The clock moves a frame at a time, so that layout passes run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun copy(text: String) = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText("", text))

    /**
     * Takes the next activity intent the application has started off Robolectric's queue, or null
     * when there is none; the onboarding test relies on that null.
     */
    private fun nextStarted() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    @Test
    fun firstStartShowsTheOnboardingOnce() {
        prefs.edit().remove("isShownOnboardFunction").commit()
        start("tiktok")
        assertEquals(ActivityOnboardFunction::class.java.name, nextStarted().component!!.className)
        val onboard = Robolectric.buildActivity(ActivityOnboardFunction::class.java).setup().get()
        onboard.findViewById<View>(R.id.bt_onboard_continue)!!.performClick()
        assertTrue(onboard.isFinishing)
        start("tiktok")
        assertEquals(null, nextStarted())
    }

    @Test
    fun pasteButtonPutsTheCopiedLinkInTheField() {
        val activity = start("tiktok")
        copy("https://www.tiktok.com/@cat/video/1")
        activity.binding.tvPaste.performClick()
        assertEquals("https://www.tiktok.com/@cat/video/1", activity.binding.etLink.text.toString())
        assertEquals(Color.BLACK, activity.binding.etLink.currentTextColor)
    }

    @Test
    fun emptyLinkOpensTheOnboardingAndALinkOfAnotherSiteIsRefused() {
        copy("https://www.tiktok.com/@cat/video/1")
        val activity = start("instagram")
        assertEquals("", activity.binding.etLink.text.toString())
        activity.binding.tvDownload.performClick()
        assertEquals(ActivityOnboardFunction::class.java.name, nextStarted().component!!.className)
        activity.binding.etLink.setText("https://www.tiktok.com/@cat/video/1")
        assertEquals(Color.RED, activity.binding.etLink.currentTextColor)
        activity.binding.tvDownload.performClick()
        assertEquals("Paste a link from Instagram", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun typedLinkIsLookedUpAndPreviewed() {
        val activity = start("instagram")
        activity.binding.etLink.setText("http://www.instagram.com/reel/cat/")
        activity.binding.tvDownload.performClick()
        assertEquals(context.getString(R.string.parsing_url), ShadowToast.getTextOfLatestToast())
        waitFor("the preview") { activity.binding.flVideo.visibility == View.VISIBLE }
        assertTrue(activity.binding.tvVideoTitle.text.startsWith("Cat on a sofa"))
        waitFor("the thumbnail") { synchronized(requested) { "/cat.png" in requested } }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_download) != null)
    }

    @Test
    fun failedLookupShowsTheApiMessage() {
        val activity = start("instagram")
        activity.binding.etLink.setText("http://www.instagram.com/reel/novideo/")
        activity.binding.tvDownload.performClick()
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "Download url is not found" }
        assertEquals(View.VISIBLE, activity.binding.tvDownload.visibility)
        assertEquals(View.GONE, activity.binding.flVideo.visibility)
    }

    @Test
    fun sharedLinkDownloadShowsItsProgressAndOpensTheDownloads() = runBlocking {
        val activity = start("instagram", "http://www.instagram.com/reel/cat/")
        waitFor("the download sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_download) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_download)!!.performClick()
        waitFor("the task sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_ok) != null }
        // The worker's part: the file grows and the row learns its size, then finishes
        val row = dao.getAll().single { it.absolutePath.startsWith(folder.root.path) }
        // The test does what the worker would do: it writes 250 bytes into the file and sets
        // totalSize to 1000.
        File(row.absolutePath).writeBytes(ByteArray(250))
        dao.update(row.copy(totalSize = 1000))
        // 250 of 1000 bytes gives 25%, as the progress label shows.
        waitFor("the progress") { activity.binding.tvVideoProgress.text == "25%" }
        assertEquals(View.VISIBLE, activity.binding.llVideoProgress.visibility)
        // State 2 is the value the state field's name gives for finished; the screen then shows
        // its open action.
        dao.update(row.copy(totalSize = 1000, state0Process1Paused2Finished = 2))
        waitFor("the finished state") { activity.binding.tvVideoOpen.visibility == View.VISIBLE }
        activity.binding.ivVideoThumbnail.performClick()
        assertEquals(View.GONE, activity.binding.ivVideoThumbnail.visibility)
        // btn_ok sets RESULT_OK with the downloads action as the result and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOADS", shadowOf(activity).resultIntent.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sharedLinkToAPageThatYtDlpReadsDownloadsItsVideo() = runBlocking {
        val site = LocalSite("/tiktok/clip" to "<meta property=\"og:title\" content=\"Skate\"><meta property=\"og:video\" content=\"BASE/v/2048.mp4\">")
        // The format has no height from yt-dlp and is probed: its metadata says 240p
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("${site.base}/v/2048.mp4"), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        try {
            // As the main screen opens this screen for a shared TikTok link
            start("tiktok", "${site.base}/tiktok/clip")
            waitFor("the download sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_download) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_download)!!.performClick()
            // waitFor's lambda is not a suspend function, so the DAO call inside it needs its own
            // runBlocking.
            waitFor("the row") { runBlocking { dao.getAll() }.isNotEmpty() }
            val row = dao.getAll().single()
            assertEquals("${site.base}/tiktok/clip", row.urlPage)
            // Work is tagged "DownloadTag" plus the row's absolute path, so the row identifies its
            // work.
            fun work() = WorkManager.getInstance(context).getWorkInfosByTag("DownloadTag${row.absolutePath}").get()
            waitFor("the work") { work().isNotEmpty() }
            // With the test WorkManager, constrained work stays queued until the driver marks its
            // constraints as met.
            WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work().single().id)
            waitFor("the download") { runBlocking { dao.getByAbsolutePath(row.absolutePath) }?.state0Process1Paused2Finished == 2 }
            // The finished file must hold exactly 2048 zero bytes.
            assertArrayEquals(ByteArray(2048), File(row.absolutePath).readBytes())
        } finally {
            site.stop()
        }
    }

    @Test
    fun downloadsTabListsTheSiteFilesToShareDeleteAndOpen() = runBlocking {
        val files = listOf("a.mp4", "b.mp4", "c.mp4").map { File(context.filesDir, it).apply { writeText("v") } }
        for ((i, file) in files.withIndex()) dao.insert(
            EntityDownloads(
                absolutePath = file.path, url = "http://localhost/v", state0Process1Paused2Finished = 2, totalSize = 1,
                domain = if (i < 2) "www.tiktok.com" else "www.instagram.com", urlPage = "http://localhost/p",
                formatId = null, urlThumbnail = null, duration = "0:01",
            )
        )
        val activity = start("tiktok")
        activity.binding.llTabsDownload.performClick()
        val list = activity.binding.recyclerView
        waitFor("the list") { list.adapter?.itemCount == 2 }
        // A RecyclerView creates view holders only in a layout pass. Measuring with unspecified
        // specs and laying out in 1000x2000 bounds makes findViewHolderForAdapterPosition return
        // rows instead of null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        fun row(i: Int) = (list.findViewHolderForAdapterPosition(i) as ActivityFunction.FileListAdapter.FileViewHolder).binding
        row(0).ivShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)
        row(0).root.performClick()
        assertEquals(ActivityVideoPlayer::class.java.name, nextStarted().component!!.className)
        // Deleting row 1 removes its file from disk and drops the adapter count from 2 to 1.
        row(1).ivDelete.performClick()
        assertFalse(files[1].exists())
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun bannerFlagKeepsTheNativeAdHiddenOnResume() {
        // Setting this remote-config flag before start() means the resumed screen keeps its ad
        // container gone.
        FirebaseRemoteConfig.getInstance().testValues["lang_banner_nopush"] = true
        val activity = start("tiktok")
        assertEquals(View.GONE, activity.binding.flAdsContainer.visibility)
    }

    @Test
    fun backLeavesTheScreen() {
        val activity = start("facebook")
        activity.onBackPressedDispatcher.onBackPressed()
        // The test waits because the finish may come from work posted to the looper, not from the
        // back call itself.
        waitFor("finish") { activity.isFinishing }
    }
}
