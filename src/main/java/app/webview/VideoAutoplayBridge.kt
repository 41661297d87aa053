/*
 * Exposes onVideoAutoplay to page scripts and forwards each call, unchanged, to the listener.
 */
package app.webview

import android.webkit.JavascriptInterface

class VideoAutoplayBridge(
    val listener: BrowserTab.VideoAutoplayListener
) {
    @JavascriptInterface
    fun onVideoAutoplay(videoUrl: String, thumbnailUrl: String) {
        listener.onVideoAutoplay(videoUrl, thumbnailUrl)
    }
}
