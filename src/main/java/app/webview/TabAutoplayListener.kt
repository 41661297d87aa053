package app.webview

/**
 * Receives the source and poster of a video that starts playing in the page (from the injected
 * script, through the "Android" bridge) and reports it as a detected video of the tab.
 */
class TabAutoplayListener(private val tab: BrowserTab) : BrowserTab.VideoAutoplayListener {
    override fun onVideoAutoplay(videoUrl: String, thumbnailUrl: String) {
        // Blob URLs only resolve inside the page, so they are dropped along with empty sources.
        if (videoUrl.isBlank() || videoUrl.startsWith("blob:")) return
        // With no recorded page URL, an empty string is passed as the page.
        tab.callback?.onVideoDetected(tab, videoUrl, thumbnailUrl, tab.lastChangedUrl ?: "")
    }
}
