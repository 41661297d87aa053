/*
 * Tests a browser tab's page hooks without loading real pages: tests call its TabWebViewClient and
 * TabChromeClient directly with made-up requests and URLs. A RecordingListener set as the tab's
 * callback turns each call into a short string, so whole sequences can be compared in order. Tests
 * that need the tab to fetch something get pages from LocalSite, and waitFor idles the main looper
 * while that work finishes. waitFor is also imported by the files-screen test.
 */
package app.webview

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebResourceRequest
import app.instagram.LocalSite
import app.instagram.SourceKind
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import io.appmetrica.analytics.AppMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A TabListener that writes down each call it gets. */
class RecordingListener : BrowserTab.TabListener {
    /**
     * Calls in arrival order, each a space-joined line led by a short tag; a null prints as
     * "null", so a load line ending "null" had no source kind.
     */
    val calls = mutableListOf<String>()
    /**
     * Keeps the last viaIntent passed to onUrlLoad, so a test can later call it as the tab's error
     * handler.
     */
    var onError: ((View, String) -> Unit)? = null
    override fun onUrlLoad(tab: BrowserTab, url: String, newTab: Boolean, clearHistory: Boolean, sourceKind: SourceKind?, viaIntent: ((View, String) -> Unit)?) {
        // The source kind is recorded by its class's simple name.
        calls += "load $url $newTab $clearHistory ${sourceKind?.javaClass?.simpleName}"; onError = viaIntent
    }
    override fun onTitleReceived(tab: BrowserTab, title: String) { calls += "title $title" }
    override fun onIconReceived(tab: BrowserTab, icon: String?) { calls += "icon $icon" }
    override fun onDownloadRequested(tab: BrowserTab, url: String, contentLength: Long) { calls += "download $url $contentLength" }
    override fun onFileNameDetected(tab: BrowserTab, url: String, fileName: String) { calls += "hls $url $fileName" }
    override fun onVisibilityChanged(tab: BrowserTab, active: Boolean, source: String?) { calls += "visible $active $source" }
    override fun onVideoDetected(tab: BrowserTab, videoUrl: String, thumbnailUrl: String, wvUrl: String) { calls += "video $videoUrl $thumbnailUrl" }
    override fun onPageFinished(tab: BrowserTab, url: String) { calls += "finished $url" }
    override fun onFocusChanged(tab: BrowserTab, focused: Boolean?, from: String?) { calls += "focus $focused $from" }
    override fun onSearchChanged(tab: BrowserTab, focused: Boolean) { calls += "search $focused" }
    override fun onProgressChanged(tab: BrowserTab, progress: Int) { calls += "progress $progress" }
    override fun onPageLoadStarted(tab: BrowserTab?, url: String) { calls += "open $url" }
    override fun onBackPressed(tab: BrowserTab) { calls += "back" }
}

/**
 * A bare GET for a sub-resource, with no gesture, redirect or headers, enough to call
 * shouldInterceptRequest with.
 */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = false
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** Idles the main looper until [done] holds (coroutines on Dispatchers.IO run meanwhile). */
fun waitFor(done: () -> Boolean) {
    // Gives up after 10 seconds; done() is checked once more at the end, so a condition that turns
    // true at the deadline still passes.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // The 20 ms sleep gives threads outside the main looper time to progress between idles.
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
    }
    assertTrue("timed out", done())
}

@RunWith(RobolectricTestRunner::class)
class BrowserTabTest {
    private val site = LocalSite()
    /**
     * The activity is only built, not created, so the tab has a context while the main screen
     * never runs.
     */
    private val tab = BrowserTab(Robolectric.buildActivity(ActivityMainNew::class.java).get())
    private val listener = RecordingListener().also { tab.callback = it }
    /**
     * These casts fail if the tab uses other client classes.
     */
    private val client = tab.webViewClient as TabWebViewClient
    private val chrome = tab.webChromeClient as TabChromeClient

    @After
    fun stop() = site.stop()

    @Test
    fun mediaRequestsAreReportedAndThePlayingVideoComesThroughTheBridge() {
        tab.loadUrl("https://example.com/watch")
        // Of the four URLs, the mp4 is reported as a video with an empty thumbnail and the master
        // playlist as an "hls" call carrying the page URL; the .ts segment and the chunk-720
        // playlist add nothing.
        client.shouldInterceptRequest(tab, request("https://cdn.example.com/v/clip.mp4?t=1"))
        client.shouldInterceptRequest(tab, request("https://cdn.example.com/v/seg1.ts"))
        client.shouldInterceptRequest(tab, request("https://cdn.example.com/v/master.m3u8"))
        client.onLoadResource(tab, "https://cdn.example.com/v/chunk-720.m3u8")
        assertEquals(listOf("video https://cdn.example.com/v/clip.mp4?t=1 ",
            "hls https://cdn.example.com/v/master.m3u8 https://example.com/watch"), listener.calls)

        // The injected script hands the playing video's source and poster to the "Android" bridge
        assertTrue(shadowOf(tab).lastEvaluatedJavascript.contains("Android.onVideoAutoplay(videoElement.currentSrc, videoElement.poster)"))
        val bridge = shadowOf(tab).getJavascriptInterface("Android") as VideoAutoplayBridge
        bridge.onVideoAutoplay("https://cdn.example.com/a.mp4", "https://cdn.example.com/a.jpg")
        // A blob: source with an empty poster adds no line, so only the first bridge call is
        // recorded and the total stays 3.
        bridge.onVideoAutoplay("blob:https://example.com/1", "")
        assertEquals("video https://cdn.example.com/a.mp4 https://cdn.example.com/a.jpg", listener.calls.last())
        assertEquals(3, listener.calls.size)
    }

    @Test
    fun noMediaIsReportedOnRestrictedPages() {
        tab.loadUrl("https://m.youtube.com/watch?v=1")
        // On this restricted page, its own mp4 and m3u8 requests are not reported either.
        client.shouldInterceptRequest(tab, request("https://rr1.googlevideo.com/videoplayback.mp4"))
        client.onLoadResource(tab, "https://rr1.googlevideo.com/master.m3u8")
        assertEquals(emptyList<String>(), listener.calls)
    }

    @Test
    fun listedAdHostsGetAnEmptyAnswerAndOthersLoad() {
        // A listed ad host gets a non-null response whose stream is already at its end, so read()
        // returns -1; other hosts get null, which lets the WebView load them normally.
        val blocked = client.shouldInterceptRequest(tab, request("https://pagead2.googlesyndication.com/ad.mp4"))
        assertNotNull(blocked)
        assertEquals(-1, blocked!!.data.read())
        assertNull(client.shouldInterceptRequest(tab, request("https://example.com/app.js")))
        assertEquals(emptyList<String>(), listener.calls)
    }

    @Test
    fun progressAndTitleReachTheListener() {
        tab.loadUrl("https://example.com/page")
        chrome.onProgressChanged(tab, 40)
        chrome.onReceivedTitle(tab, "Page")
        // Receiving the title also reports a focus change with a null flag and the current URL.
        assertEquals(listOf("progress 40", "title Page", "focus null https://example.com/page"), listener.calls)
    }

    @Test
    fun consoleHooksFireOnWhatTheInjectedScriptLogs() {
        tab.loadUrl("https://example.com/page")
        client.onPageFinished(tab, "https://example.com/page")
        // Pulls out each string the injected script passes to console.log in single quotes; two
        // are expected.
        val logged = Regex("console.log\\('([^']+)'\\)").findAll(shadowOf(tab).lastEvaluatedJavascript).map { it.groupValues[1] }.toList()
        assertEquals(2, logged.size)
        listener.calls.clear()
        // Fed back as console messages, the two strings trigger the back callback and then the
        // page-finished callback, in that order.
        logged.forEach { chrome.onConsoleMessage(ConsoleMessage(it, "", 1, ConsoleMessage.MessageLevel.LOG)) }
        assertEquals(listOf("back", "finished https://example.com/page"), listener.calls)
    }

    @Test
    fun pagesAreRoutedWithTheirSourceAndABlockedPageLooksForItsVideo() {
        // A video page of that site opens in a new tab with history cleared and its source kind,
        // and no error handler is passed.
        client.doUpdateVisitedHistory(tab, "https://www.xvideos.com/video1/x", false)
        assertEquals("load https://www.xvideos.com/video1/x true true XVideosSource", listener.calls.last())
        assertNull(listener.onError)

        site.pages["/page"] = "<html><body><video><source src=\"${site.base}/v.mp4\"></video></body></html>"
        // Any other page loads in the same tab with history cleared, no source kind, and an error
        // handler.
        client.doUpdateVisitedHistory(tab, "${site.base}/page", false)
        assertEquals("load ${site.base}/page false true null", listener.calls.last())
        val view = View(tab.context)
        // Calling the handler with an unsupported-URL message makes the tab look through the page
        // for a video source, report it and hide the view.
        listener.onError!!(view, "[generic] Unsupported URL")
        waitFor { view.visibility == View.GONE }
        assertEquals("video ${site.base}/v.mp4 ", listener.calls.last())
    }

    @Test
    fun errorPageWithoutAVideoReportsTheParsingError() {
        site.pages["/empty"] = "<html><body>nothing</body></html>"
        val view = View(tab.context)
        // Cleared first, so last() is the event this test triggers.
        AppMetrica.reportedEvents.clear()
        // runBlocking waits for showErrorPage; the page holds no video, so the outcome then rests
        // on the script callback below.
        kotlinx.coroutines.runBlocking { showErrorPage(tab, "${site.base}/empty", view, "ERROR: no video") }
        // The page's own scan finds no video element either
        shadowOf(tab).lastEvaluatedJavascriptCallback.onReceiveValue("\"[]\"")
        // An empty scan result hides the view, reports the error under Parsing_Error keyed to the
        // page URL, and reports no video.
        assertEquals(View.GONE, view.visibility)
        assertEquals("Main" to mapOf("Parsing_Error" to mapOf("Python_Error" to mapOf("ERROR: no video" to "${site.base}/empty"))),
            AppMetrica.reportedEvents.last())
        assertFalse(listener.calls.any { it.startsWith("video") })
    }
}
