package app.webview

import android.webkit.JavascriptInterface

class VideoAutoplayBridge(
    val listener: BrowserTab.StringPairListener
) {
    @JavascriptInterface
    fun onVideoAutoplay(videoUrl: String, thumbnailUrl: String) {
        listener.onPair(videoUrl, thumbnailUrl)
    }
}
