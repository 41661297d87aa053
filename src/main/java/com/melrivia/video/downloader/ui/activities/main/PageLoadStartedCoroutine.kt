package com.melrivia.video.downloader.ui.activities.main

import app.webview.BrowserTab

/**
 * Opens a phrase or link (a mixkit "discover" slug, or the clipboard) in the tab; with a null tab
 * it goes to the current one.
 */
class PageLoadStartedCoroutine(
    private val activity: ActivityMainNew,
    private val tab: BrowserTab?,
    private val url: String
) {
    fun run() {
        // openUrl decides between opening a URL and running a search, as it does for typed text.
        activity.openUrl(tab, url)
    }
}
