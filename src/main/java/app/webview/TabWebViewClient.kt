/*
 * Connects one BrowserTab's WebView to the tab's callback by filtering requests, spotting media
 * URLs and reporting navigation, page and key events. Navigation is reported from
 * doUpdateVisitedHistory, which skips a URL equal to tab.lastChangedUrl; onPageStarted clears that
 * field, so each new page can report once. Media detection runs in coroutines on
 * tab.lifecycleScope, started from onLoadResource and shouldInterceptRequest. Both share
 * tab.loaded, which caches the restriction result per tab URL, while tab.loadedUrls caches the
 * ad-block decision per request URL. URLs containing "discover" plus a fixed host word are handled
 * the same way in three methods: they become a search phrase, or clipboard text is used instead.
 */
package app.webview

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.webkit.WebViewClientCompat

import app.ads.FileUtils

import app.instagram.SourceKind

import app.main.AdBlocker
import app.main.UrlValidator

import java.io.ByteArrayInputStream
import kotlinx.coroutines.launch

/**
 * Scans every video element and gives each one without an onplay handler a handler that calls
 * Android.onVideoAutoplay with currentSrc and poster; it repeats every 3000 ms, and each
 * evaluation starts another interval, while the onplay guard keeps one handler per element.
 */
private const val SEND_SRC_SCRIPT =
    "(function() {\n    function checkAndNotify() {\n        var videoElements = document.querySelectorAll('video');\n        videoElements.forEach(function(videoElement) {\n            if (!videoElement.onplay) {\n                videoElement.onplay = function() {\n                    Android.onVideoAutoplay(videoElement.currentSrc, videoElement.poster);\n                };\n            }\n        });\n    }\n\n    // \u0412\u044b\u0437\u044b\u0432\u0430\u0435\u043c \u0444\u0443\u043d\u043a\u0446\u0438\u044e \u0441\u0440\u0430\u0437\u0443\n    checkAndNotify();\n\n    // \u0423\u0441\u0442\u0430\u043d\u0430\u0432\u043b\u0438\u0432\u0430\u0435\u043c \u0438\u043d\u0442\u0435\u0440\u0432\u0430\u043b \u043d\u0430 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u043a\u0430\u0436\u0434\u0443\u044e \u0441\u0435\u043a\u0443\u043d\u0434\u0443\n    var observer = setInterval(checkAndNotify, 3000);\n})();"

/**
 * Adds play and pause console-logging listeners only to video elements present when it runs;
 * running it again adds another pair to each.
 */
private const val VIDEO_PLAYBACK_SCRIPT =
    "(function() {\n    var videos = document.getElementsByTagName('video');\n    for (var i = 0; i < videos.length; i++) {\n        var video = videos[i];\n\n        video.addEventListener('play', function() {\n            console.log('Video started');\n        });\n        video.addEventListener('pause', function() {\n            console.log('Video paused');\n        });\n    }\n})();"

/**
 * WebViewClient для вкладки, отвечающий за:
 * - перехват URL и загрузку ресурсов
 * - обнаружение видео, аудио, HLS и других медиафайлов
 * - обработку клавиатуры
 * - интеграцию с корутинами
 */
class TabWebViewClient(private val tab: BrowserTab) : WebViewClientCompat() {

    // --- Обновление истории посещённых страниц ---
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // A null URL returns before any callback fires.
        url ?: return

        // Pages whose URL contains this word report visibility here; onPageStarted reports it for
        // every other page, so each page gets it from exactly one of the two.
        if (url.contains("mixkit")) {
            tab.callback?.onVisibilityChanged(tab, FileUtils.isAdultHost(url),url)
        }

        // Set on every non-null history update, before the discover check below can return.
        tab.enabledDetectedVideoUrl = true
        tab.callback?.onFocusChanged(tab, FileUtils.isAdultHost(url),url)

        // Обработка ссылок "discover" на mixkit
        if (url.contains("discover") && url.contains("mixkit")) {
            val clipboardManager =
                tab.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val tail = url.substringAfter("discover/")
            // This drops a trailing slash of the tail. For example, "discover/city-night/" gives
            // "city-night", which is passed on as "city night".
            val segment = tail.removeSuffix("/")
            // A segment that is not itself a link becomes a query, and the return skips the
            // coroutine below; a segment starting with http or www is replaced by clipboard text
            // instead.
            if (!segment.startsWith("http") && !segment.startsWith("www")) {
                tab.callback?.onPageLoadStarted(tab, segment.replace("-", " "))
                return
            }
            // The clipboard report passes a null tab; when the clip has no text, control falls
            // through to the normal URL handling below.
            val clipText = clipboardManager.primaryClip?.getItemAt(0)?.text
            if (clipText != null) {
                tab.callback?.onPageLoadStarted(null, clipText.toString())
                return
            }
        }

        // Основная корутина: обработка загрузок
        tab.lifecycleScope.launch {
            // A repeated call with the same URL and no page start in between reports nothing,
            // because onPageStarted is what resets lastChangedUrl to empty.
            if (tab.lastChangedUrl != url && url.isNotEmpty()) {
                tab.lastChangedUrl = url
                // When no host can be extracted the whole URL is matched, so the substring tests
                // below may hit the path or query.
                val host = FileUtils.extractHost(url) ?: url
                // Branches are tried in order and the first match wins, so a host match is taken
                // even when the URL also points to a video file.
                when {
                    host.contains("tiktok") -> { // TikTok обработка
                        tab.callback?.onUrlLoad(tab, url, FileUtils.isAdultHost(url), sourceKind = null) { errorView: View, error: String ->
                            tab.lifecycleScope.launch { showErrorPage(tab, url, errorView, error) }
                        }
                    }
                    host.contains("xvideos") -> {
                        tab.callback?.onUrlLoad(tab, url, FileUtils.isAdultHost(url), sourceKind = SourceKind.XVideosSource, viaIntent = null)
                    }
                    host.contains("sexvid") -> {
                        tab.callback?.onUrlLoad(tab, url, FileUtils.isAdultHost(url), sourceKind = SourceKind.SexvidSource, viaIntent = null)
                    }
                    FileUtils.getMimeType(url)?.contains("video") == true -> { // Прямой URL на видео
                        // The video is reported below, so the page itself is not sent for detection
                        tab.callback?.onUrlLoad(tab, url, FileUtils.isAdultHost(url), clearHistory = false, sourceKind = null, viaIntent = null)
                        // lastChangedUrl was just set to url, so the page argument here equals the
                        // video URL itself.
                        tab.callback?.onVideoDetected(tab, url, "", tab.lastChangedUrl ?: "")
                    }
                    FileUtils.searchUrls.contains(url) -> {
                        tab.callback?.onUrlLoad(tab, url, FileUtils.isAdultHost(url), clearHistory = false, sourceKind = null, viaIntent = null)
                    }
                    else -> {
                        // Other pages get an error handler that shows the blocked page, unlike the
                        // first branch, which shows the error page.
                        tab.callback?.onUrlLoad(tab, url, FileUtils.isAdultHost(url), sourceKind = null) { errorView: View, error: String ->
                            tab.lifecycleScope.launch { showBlockedPage(tab, url, errorView, error) }
                        }
                    }
                }
            }
        }
    }

    // --- Загрузка ресурсов веб-страницы ---
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // The WebView callback returns at once; the restriction check and reporting happen later
        // in the tab's scope.
        tab.lifecycleScope.launch {
            val isUrlRestricted: Boolean
            // The result is computed once per tab URL; a null resource URL or one containing the
            // excluded word reads the cache instead, where a missing entry counts as unrestricted
            // and nothing is stored.
            if (!tab.loaded.containsKey(tab.url) && url != null && !url.contains("megatube")) {
                isUrlRestricted = UrlValidator.isRestricted(tab.url)
                tab.loaded[tab.url] = isUrlRestricted
            } else {
                isUrlRestricted = tab.loaded[tab.url] == true
            }

            // Nothing is reported while the current page is restricted.
            if (isUrlRestricted) return@launch

            when {
                // Every .m3u8 URL takes this branch, so only the three playlist names are
                // reported; others, such as index.m3u8, are ignored rather than reaching the MP4
                // check.
                url != null && url.contains(".m3u8", ignoreCase = true) -> { // HLS
                    if (url.contains("hls.m3u8", ignoreCase = true) ||
                        url.contains("playlist.m3u8", ignoreCase = true) ||
                        url.contains("master.m3u8", ignoreCase = true)
                    ) {
                        view!!.evaluateJavascript(SEND_SRC_SCRIPT, null)
                        tab.callback?.onFileNameDetected(tab, url, tab.url ?: "")
                    }
                }
                // Unlike the HLS and audio checks, .mp4 is matched case-sensitively.
                url != null && url.contains(".mp4") -> { // Обычные MP4 видео
                    tab.callback?.onVideoDetected(tab, url, "", tab.lastChangedUrl ?: "")
                }
                // Audio files go through the same onVideoDetected callback as MP4 video.
                url != null && url.contains(".mp3", ignoreCase = true) ||
                        url != null && url.contains(".m4a", ignoreCase = true) -> { // Аудио
                    tab.callback?.onVideoDetected(tab, url, "", tab.lastChangedUrl ?: "")
                }
            }
        }
    }

    // --- Выполнение JS после загрузки страницы ---
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // On other pages this script is injected only when a playlist or MP4 request is detected.
        if (FileUtils.searchUrls.contains(url)) {
            view!!.evaluateJavascript(SEND_SRC_SCRIPT, null)
        }
        // The logging script is injected on every finished page, whatever its URL.
        tab.evaluateJavascript(VIDEO_PLAYBACK_SCRIPT, null)
        tab.callback?.onSearchChanged(tab, FileUtils.isAdultHost(url))
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Clearing this lets the next history update for this page pass the same-URL test in
        // doUpdateVisitedHistory.
        tab.lastChangedUrl = ""
        if (!url.contains("mixkit")) {
            tab.callback?.onVisibilityChanged(tab, FileUtils.isAdultHost(url),url)
        }
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        // Only the key-up of Enter counts; shouldOverrideKeyEvent runs the same test and returns
        // super's result, so the event is not consumed there.
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            tab.callback?.onIconReceived(tab,tab.url)
        }
        super.onUnhandledKeyEvent(view, event)
    }

    // --- Перехват всех запросов ресурсов ---
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val requestUrl = request.url.toString()
        // AdBlocker is asked once per distinct request URL string, and the stored decision is
        // reused for later identical requests.
        val shouldBlock = tab.loadedUrls.getOrPut(requestUrl) { AdBlocker.isBlocked(requestUrl) }
        // A blocked request gets an empty answer; null would let the WebView load it
        if (shouldBlock) return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))

        // Обрабатываем ссылки discover
        if (requestUrl.contains("discover") && requestUrl.contains("mixkit")) {
            // Same segment and clipboard rules as doUpdateVisitedHistory; returning null after the
            // callback still lets the WebView load the request.
            val clipboardManager = tab.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val tail = requestUrl.substringAfter("discover/")
            // This drops a trailing slash of the tail, as in doUpdateVisitedHistory, so
            // "discover/sea-waves/" yields the segment "sea-waves".
            val segment = tail.removeSuffix("/")
            if (!segment.startsWith("http") && !segment.startsWith("www")) {
                tab.callback?.onPageLoadStarted(tab, segment.replace("-", " "))
                return null
            }
            val clipText = clipboardManager.primaryClip?.getItemAt(0)?.text
            if (clipText != null) {
                tab.callback?.onPageLoadStarted(null, clipText.toString())
                return null
            }
        }

        // Определение медиа вынесено в корутину
        tab.lifecycleScope.launch {
            // The MIME type comes only from the URL's extension, so media served from a URL
            // without a known extension is not reported.
            val ext = MimeTypeMap.getFileExtensionFromUrl(requestUrl)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)

            val isBlockedTab: Boolean
            // Unlike onLoadResource this check has no excluded-word condition; both methods fill
            // the same tab.loaded cache.
            if (!tab.loaded.containsKey(tab.url)) {
                isBlockedTab = UrlValidator.isRestricted(tab.url)
                tab.loaded[tab.url] = isBlockedTab
            } else {
                isBlockedTab = tab.loaded[tab.url] == true
            }

            val isBlank = requestUrl.contains("blank")
            // A URL flagged here is never reported as MP4, even if it also contains .mp4.
            val isHlsSegment = requestUrl.contains(".ts") || requestUrl.contains("u3y8v8u4")
            // HLS playlists map to an application/ or audio/ "mpegurl" type
            val validVideo = mimeType != null && (mimeType.contains("video") || mimeType.contains("mpegurl"))
            val isMp4 = requestUrl.contains(".mp4")

            // Media is reported only when the extension maps to a video or HLS MIME type, the page is not
            // restricted, and the URL does not contain "blank".
            if (!isBlockedTab && !isBlank && validVideo) {
                // Example: ".../clip.mp4" has type video/mp4, is not a segment and is reported; a
                // ".ts" segment contains neither .m3u8 nor .mp4 and matches no branch.
                when {
                    requestUrl.contains(".m3u8") -> {
                        if (requestUrl.contains("hls.m3u8") || requestUrl.contains("playlist.m3u8") || requestUrl.contains("master.m3u8")) {
                            view.evaluateJavascript(SEND_SRC_SCRIPT, null)
                            tab.callback?.onFileNameDetected(tab, requestUrl, tab.url ?: "")
                        }
                    }
                    !isHlsSegment && isMp4 -> {
                        view.evaluateJavascript(SEND_SRC_SCRIPT, null)
                        tab.callback?.onVideoDetected(tab, requestUrl, "", tab.lastChangedUrl ?: "")
                    }
                }
            }
        }

        // Requests that are not blocked return super's result, so the WebView fetches them while
        // detection runs separately.
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            tab.callback?.onIconReceived(tab,tab.url)
        }
        return super.shouldOverrideKeyEvent(view, event)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val requestUrl = request.url.toString()
        // Other schemes are consumed: true is returned and nothing is loaded.
        if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) return true

        // Same discover handling as the other two methods, but here returning true stops
        // navigation to the discover page.
        if (requestUrl.contains("discover") && requestUrl.contains("mixkit")) {
            val clipboardManager = tab.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val tail = requestUrl.substringAfter("discover/")
            val segment = tail.removeSuffix("/")
            if (!segment.startsWith("http") && !segment.startsWith("www")) {
                tab.callback?.onPageLoadStarted(tab, segment.replace("-", " "))
                return true
            }
            val clipText = clipboardManager.primaryClip?.getItemAt(0)?.text
            if (clipText != null) {
                tab.callback?.onPageLoadStarted(null, clipText.toString())
                return true
            }
        }

        // backPressed suppresses one onPageFinished report for the next navigation and is then
        // cleared.
        if (!tab.backPressed) {
            tab.callback?.onPageFinished(tab, requestUrl)
        } else {
            tab.backPressed = false
        }

        // Every http(s) link is loaded explicitly through loadUrl, and true tells the WebView not
        // to handle it itself.
        view.loadUrl(requestUrl)
        return true
    }
}

/**
 * Used only by the direct-video branch of doUpdateVisitedHistory; it forwards to
 * getMimeTypeFromUrl.
 */
private fun FileUtils.getMimeType(url: String): String? = getMimeTypeFromUrl(url)
