package com.melrivia.video.downloader.ui.activities.main

import android.view.View
import app.webview.BrowserTab

/**
 * Any other page: asks the download API for the page's video and shows the download sheet;
 * [onError] gets the progress view and the error text when that fails.
 */
class DetectVideoCoroutine(
    private val activity: ActivityMainNew,
    private val url: String,
    private val browserTab: BrowserTab,
    private val startTime: Long,
    private val tab: BrowserTab,
    private val onError: (View, String) -> Unit
) {
    /**
     * A new TabListener is made on each call, so no state carries over between requests. Both tab
     * arguments are passed on unchanged.
     */
    suspend fun run() {
        ActivityMainNew.TabListener().requestApiResponse(activity, url, browserTab, startTime, tab, onError)
    }
}
