/*
 * A WebView that acts as one browser tab of ActivityMainNew. Its constructor sets up cookies,
 * JavaScript, the "Android" bridge, its clients, a download listener and storage settings, and
 * every page event leaves through the single callback, a TabListener. Video detection runs in two
 * stages: detectVideos first fetches the page with the tab's OkHttp client and parses its HTML,
 * and only if that finds no video URL does it ask the live page by script, whose answer
 * VideoUrlCallback filters the same way. lastChangedUrl is shared state: its cookies go with HLS
 * checks, and it is passed as the page URL of each detected video.
 */
package app.webview

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ads.Utils
import app.instagram.HttpClientProvider
import app.instagram.SourceKind
import app.network.await
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import io.appmetrica.analytics.AppMetrica
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class BrowserTab(
    context: ActivityMainNew
) : WebView(context) {

    /**
     * The activity's scope, so coroutines started on it are cancelled when the activity is
     * destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope = context.lifecycleScope

    var enabledDetectedVideoUrl: Boolean = true

    var visibleWeb: Boolean = false

    var nativeAdAlreadyWanded: Boolean = true

    val timeCreated: Long = Instant.now().toEpochMilli()

    /**
     * One client serves every HTTP fetch made for this tab: HLS checks, page fetches and nested
     * iframes.
     */
    val httpClient: OkHttpClient = HttpClientProvider.getClient()

    /**
     * Cast of the view's context, done once on first use; it is null if the context is not an
     * ActivityMainNew.
     */
    private val activityLazy by lazy { this.context as? ActivityMainNew }
    private fun getActivity(): ActivityMainNew? = activityLazy

    /**
     * Receives all tab events; while it is null, the ?. calls in these files drop downloads and
     * detected videos silently.
     */
    var callback: TabListener? = null

    /**
     * Starts as an empty string, not null, and is read as the page URL both for cookies and for
     * onVideoDetected.
     */
    var lastChangedUrl: String? = ""

    /**
     * Set true only by goBackIfPossible; nothing in this class resets it.
     */
    var backPressed: Boolean = false

    init {
        CookieManager.getInstance().acceptCookie()
        // Third-party cookies are allowed only for the view passed as the first argument, this
        // tab.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        val autoplayListener = TabAutoplayListener(this)
        val videoJsBridge = VideoAutoplayBridge(autoplayListener)

        settings.javaScriptEnabled = true
        // Page scripts reach the bridge as window.Android, and the bridge hands autoplay calls to
        // the TabAutoplayListener made above.
        addJavascriptInterface(videoJsBridge, "Android")

        webViewClient = TabWebViewClient(this)
        webChromeClient = TabChromeClient(this)

        setDownloadListener(DownloadStartListener(this))

        settings.apply {
            allowContentAccess = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            databaseEnabled = true
            // Videos may start without a tap, and scripts may open new windows.
            mediaPlaybackRequiresUserGesture = false
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = false
            useWideViewPort = true
            setSaveFormData(true)
            setPluginState(WebSettings.PluginState.ON)
        }

        // CookieSyncManager.getInstance below throws unless createInstance has run first.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieSyncManager.getInstance().startSync()

        // Runs last so that the saved preference overrides the setSaveFormData(true) set above.
        applyPasswordSettings()
    }

    fun setSearch(blocked: Boolean) {
    }

    fun setSupportedUrl(supported: Boolean) {
    }

    /**
     * Goes one step back in history when there is one, setting backPressed first; on one fixed
     * page it also reports a Main event with a Browse Screen attribute to AppMetrica. With no
     * history it does nothing.
     */
    fun goBackIfPossible() {
        if (canGoBack()) {
            backPressed = true
            if(url == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"){
                val eventAttributes = HashMap<String, Any>()
                eventAttributes["Browse Screen"] = "TabSystemBack-Btn"
                AppMetrica.reportEvent("Main", eventAttributes)
            }
            goBack()
        }
    }

    /**
     * The Back key is consumed only when there is history; otherwise default handling lets the
     * activity react. Unlike goBackIfPossible, this leaves backPressed and analytics untouched.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Password and form-data saving both follow the one isSaveYourPasswords flag in "prefs", which
     * is true when unset; calling this again applies a changed preference.
     */
    fun applyPasswordSettings() {
        val shared = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        settings.savePassword = shared.getBoolean("isSaveYourPasswords", true)
        settings.saveFormData = shared.getBoolean("isSaveYourPasswords", true)
    }

    /**
     * Every event passes the tab itself, so one listener can serve many tabs.
     */
    interface TabListener {
        /**
         * clearHistory defaults to true, and viaIntent defaults to the shared do-nothing
         * NoOpViewStringLambda, so callers may omit both.
         */
        fun onUrlLoad(tab: BrowserTab, url: String, newTab: Boolean, clearHistory: Boolean = true, sourceKind: SourceKind? = null, viaIntent:((View, String) -> Unit)? = NoOpViewStringLambda)
        fun onTitleReceived(tab: BrowserTab, title: String)
        fun onIconReceived(tab: BrowserTab, icon: String?)
        fun onDownloadRequested(tab: BrowserTab, url: String, contentLength: Long)
        fun onFileNameDetected(tab: BrowserTab, url: String, fileName: String)
        fun onVisibilityChanged(tab: BrowserTab, active: Boolean, source: String?)
        fun onVideoDetected(tab: BrowserTab, videoUrl: String, thumbnailUrl: String, wvUrl: String)
        fun onPageFinished(tab: BrowserTab, url: String)
        fun onFocusChanged(tab: BrowserTab, focused: Boolean? = null, from: String? = "")
        fun onSearchChanged(tab: BrowserTab, focused: Boolean)
        fun onProgressChanged(tab: BrowserTab, progress: Int)
        fun onPageLoadStarted(tab: BrowserTab?, url: String)
        fun onBackPressed(tab: BrowserTab) {}

        // A new title or icon: the toolbar is refreshed as on a focus change
        fun onTabUpdated(tab: BrowserTab) = onFocusChanged(tab, from = tab.url)

        // The main screen's calls when a tab is shown again: the same updates as a finished page
        // (adult mode) and a visited URL (adult mode, toolbar)
        fun onUrlChanged(tab: BrowserTab, isAdult: Boolean) = onSearchChanged(tab, isAdult)
        fun onTabOpened(tab: BrowserTab, url: String?, isAdult: Boolean) = onFocusChanged(tab, isAdult, url)
    }

    /**
     * Cookie header value for lastChangedUrl, or an empty string when the manager has none.
     */
    val cookies: String
        get() = CookieManager.getInstance().getCookie(lastChangedUrl) ?: ""

    // Per page URL or media URL: whether it is restricted (UrlValidator); read on the main thread
    val loaded: MutableMap<String?, Boolean> = mutableMapOf()

    // Per request URL: whether AdBlocker blocks it; also written from WebView's network threads
    val loadedUrls: MutableMap<String, Boolean> = ConcurrentHashMap()

    /**
     * Fetches the URL with the tab's cookies and tells whether it is an HLS playlist; with
     * [requireMaster] only a master playlist (one listing its variants) counts.
     */
    suspend fun isHlsStream(url: String, requireMaster: Boolean): Boolean = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).header("Cookie", cookies).build()
            httpClient.newCall(request).await().use { response ->
                if (!response.isSuccessful) return@use false
                val text = response.body?.string().orEmpty().trimStart()
                // Example: a body starting with "#EXTM3U" that has "#EXT-X-STREAM-INF" lines is
                // true either way, while a media playlist with only segments is true only when
                // requireMaster is false. Leading whitespace is trimmed before the check.
                text.startsWith("#EXTM3U") && (!requireMaster || text.contains("#EXT-X-STREAM-INF"))
            }
        } catch (e: Exception) {
            // Any failure, from a malformed URL to a network error, counts as not HLS.
            false
        }
    }

    /**
     * A single-method interface, so a lambda can implement it; the bridge calls it on the
     * WebView's JavaScript thread, not the main thread.
     */
    fun interface VideoAutoplayListener {
        fun onVideoAutoplay(
            videoUrl: String,
            thumbnailUrl: String
        )
    }

    // The pages' form of the call: detection on this tab
    suspend fun detectVideos(url: String, onParseSuccess: () -> Unit, onParseError: (String) -> Unit) =
        detectVideos(this, url, onParseSuccess, onParseError)

    companion object {

        // The first candidate that passes wins. Blank entries and .ts segments are skipped, and a
        // URL counts when Utils.getMimeTypeFromUrl gives a type containing "video". The winner is
        // reported with an empty thumbnail, onParseSuccess runs once, and the script stage is
        // skipped. Example: for ["", "seg1.ts", "clip.mp4"], only clip.mp4 is checked.
        suspend fun detectVideos(
            tab: BrowserTab,
            url: String,
            onParseSuccess: () -> Unit,
            onParseError: (String) -> Unit
        ) {
            // Only the fetch runs on IO; the rest resumes on the caller's dispatcher, which must
            // be the main thread for evaluateJavascript.
            val urlList: List<String> = withContext(Dispatchers.IO) {
                getVideoFromUrl(tab = tab, url = url)
            }
            for (downloadUrl in urlList) {
                if (downloadUrl.isBlank() || downloadUrl.endsWith(".ts", ignoreCase = true)) continue

                val mime = Utils.getMimeTypeFromUrl(downloadUrl)
                if (mime != null && mime.contains("video")) {
                    tab.callback?.onVideoDetected(tab, downloadUrl, "", tab.lastChangedUrl ?: "")
                    onParseSuccess()
                    return
                }
            }

            // Collects the sources of <video> elements and their <source> children in the page
            val js = """
                    (function() {
                    var videos = document.getElementsByTagName('video');
                    var sources = [];
                    for (var i = 0; i < videos.length; i++) {
                        var videoSrc = videos[i].src;
                        var videoSources = videos[i].getElementsByTagName('source');

                        if (videoSrc) {
                            sources.push(videoSrc);
                        }
                        for (var j = 0; j < videoSources.length; j++) {
                            if (videoSources[j].src) {
                                sources.push(videoSources[j].src);
                            }
                        }
                    }
                    return JSON.stringify(sources);
                })();
        """.trimIndent()

            // The result arrives later through the callback, so this function returns before
            // success or error is known.
            tab.evaluateJavascript(js, VideoUrlCallback(onParseError, tab, onParseSuccess))
        }

    }
}
