/*
 * Drives a browser tab of ActivityMainNew by calling its web view clients' callbacks directly. It
 * then checks what the screen shows: the download button, the number of formats in the quality
 * sheet, the "got it" dialog when no video is found, and the page's progress and title. Pages and
 * playlists are served by a LocalSite whose server is stopped after each test. The tab is created
 * lazily on first use, after the main looper has run the activity's setup work. sheetFormats waits
 * for the button, taps the thumbnail and counts the sheet's rv_quality rows.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.instagram.LocalSite
import app.instagram.SourceKind
import app.webview.BrowserTab
import app.webview.TabChromeClient
import app.webview.TabWebViewClient
import app.webview.request
import app.webview.waitFor
import com.melrivia.video.downloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TabEventListenerTest {
    private val site = LocalSite()
    /**
     * Built when JUnit creates the test instance, which happens once per test, so each test has
     * its own activity.
     */
    private val activity = Robolectric.buildActivity(ActivityMainNew::class.java).setup().get()
    /**
     * On first use the lazy tab drains the looper, adds a tab and returns it as the current one.
     */
    private val tab: BrowserTab by lazy {
        shadowOf(Looper.getMainLooper()).idle()
        activity.addTab(null, true)
        activity.currentBrowserTab()
    }

    @After
    fun stop() = site.server.stop(0)

    /** Waits for the download button, taps it and gives the number of formats the sheet lists. */
    private fun sheetFormats(): Int {
        // Waits until the download button is visible, which happens once the screen has detected a
        // video.
        waitFor { activity.binding.downloadButton.visibility == View.VISIBLE }
        // The tap goes to thumbnailImage, and the sheet appears after the looper runs.
        activity.binding.thumbnailImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        return sheet.findViewById<RecyclerView>(R.id.rv_quality)!!.adapter!!.itemCount
    }

    @Test
    fun mp4RequestOpensTheSheetWithTheFile() {
        tab.loadUrl("https://example.com/watch")
        (tab.webViewClient as TabWebViewClient).shouldInterceptRequest(tab, request("https://cdn.example.com/clip.mp4"))
        assertEquals(1, sheetFormats())
    }

    @Test
    fun aNewPageWithoutVideoTurnsTheButtonOffAndItsTapFindsNoVideo() {
        val client = tab.webViewClient as TabWebViewClient
        tab.loadUrl("https://example.com/watch")
        client.shouldInterceptRequest(tab, request("https://cdn.example.com/clip.mp4"))
        sheetFormats()
        ShadowDialog.getLatestDialog().dismiss()

        tab.loadUrl("https://example.com/text")
        client.doUpdateVisitedHistory(tab, "https://example.com/text", false)
        waitFor { activity.binding.downloadButton.visibility == View.GONE }
        activity.binding.thumbnailImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rv_quality))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.b_got_it)!!.isShown)
    }

    @Test
    fun masterPlaylistOpensTheSheetWithItsVariants() {
        // The master playlist lists two variants, 640x360 and 1280x720, each with its own media
        // playlist, so the sheet shows 2 formats.
        site.pages += mapOf("/page" to "<html><head><meta property=\"og:title\" content=\"Clip\"/></head></html>",
            "/v/master.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=1600000,RESOLUTION=1280x720\nhigh/index.m3u8\n",
            "/v/low/index.m3u8" to "#EXTM3U\n#EXTINF:4,\na.ts\n", "/v/high/index.m3u8" to "#EXTM3U\n#EXTINF:4,\nb.ts\n")
        tab.loadUrl("${site.base}/page")
        (tab.webViewClient as TabWebViewClient).onLoadResource(tab, "${site.base}/v/master.m3u8")
        assertEquals(2, sheetFormats())
    }

    @Test
    fun malformedPlaylistLeavesTheButtonOffAndDetectionOn() {
        // The stream entry has no URI line after it. The test turns detection off, then waits
        // until handling of the playlist turns it back on, with neither the spinner nor the button
        // shown.
        site.pages += mapOf("/page" to "<html/>", "/v/playlist.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1")
        tab.loadUrl("${site.base}/page")
        tab.enabledDetectedVideoUrl = false
        (tab.webViewClient as TabWebViewClient).onLoadResource(tab, "${site.base}/v/playlist.m3u8")
        waitFor { tab.enabledDetectedVideoUrl }
        assertEquals(View.GONE, activity.binding.pbWebBtnDownload.visibility)
        assertEquals(View.GONE, activity.binding.downloadButton.visibility)
    }

    @Test
    fun xvideosPageOpensTheSheetWithItsFormats() {
        site.pages += mapOf("/hls.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:NAME=\"360p\",BANDWIDTH=800000,RESOLUTION=640x360\nhls-360p.m3u8\n",
            "/video1/clip" to "<html><body><div id=\"video-player-bg\"><script>\n\tlogged_user = false;\n" +
                "html5player.setVideoTitle('Clip');\nhtml5player.setVideoHLS('${site.base}/hls.m3u8');\n</script></div></body></html>")
        tab.loadUrl("${site.base}/video1/clip")
        // As TabWebViewClient routes an xvideos page
        tab.callback!!.onUrlLoad(tab, "${site.base}/video1/clip", false, sourceKind = SourceKind.XVideosSource, viaIntent = null)
        assertEquals(1, sheetFormats())
    }

    @Test
    fun downloadAskedByThePageOpensTheSheet() {
        tab.loadUrl("https://example.com/files")
        // The shadow gives the listener set on the tab; a video/mp4 download of 2048 bytes gives
        // one format.
        shadowOf(tab).downloadListener.onDownloadStart("https://example.com/files/a.mp4", "", "", "video/mp4", 2048)
        assertEquals(1, sheetFormats())
    }

    @Test
    fun progressAndTitleAreShown() {
        tab.loadUrl("https://example.com/page")
        val chrome = tab.webChromeClient as TabChromeClient
        chrome.onProgressChanged(tab, 40)
        assertEquals(40 to View.VISIBLE, activity.binding.progressBar.progress to activity.binding.progressBar.visibility)
        chrome.onProgressChanged(tab, 100)
        assertEquals(View.INVISIBLE, activity.binding.progressBar.visibility)
        chrome.onReceivedTitle(tab, "Page")
        assertEquals(tab.title, activity.binding.etWebSearchAndTitle.hint)
    }
}
