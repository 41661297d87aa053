package com.melrivia.video.downloader.ui.activities.main

import app.webview.BrowserTab

/**
 * The tab went on to another page: the open tabs are saved with their new addresses.
 */
class PageFinishedCoroutine(
    private val activity: ActivityMainNew,
    private val tab: BrowserTab,
    private val url: String
) {
    fun run() {
        // Only a non-empty address on the visible tab triggers a save; background tabs and blank
        // loads are skipped.
        if (url.isNotEmpty() && tab == activity.currentBrowserTab()) {
            activity.saveTabs()
        }
    }
}
