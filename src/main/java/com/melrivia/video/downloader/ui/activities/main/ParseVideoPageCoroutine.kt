package com.melrivia.video.downloader.ui.activities.main

import app.webview.BrowserTab

/**
 * An xvideos page: reads the video from the page with the app's own parser and shows the download
 * sheet, or re-enables detection when that fails.
 */
class ParseVideoPageCoroutine(
    private val url: String,
    private val activity: ActivityMainNew,
    private val tab: BrowserTab,
    private val browserTab: BrowserTab
) {
    /**
     * A new TabListener is made on each call; the url and both tabs are passed on as given.
     */
    suspend fun run() {
        ActivityMainNew.TabListener().parseVideoPage(url, activity, tab, browserTab)
    }
}
