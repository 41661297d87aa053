/*
 * Turns a WebView download request into an ApiResponse with a single format and opens the download
 * sheet for it on the current tab.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.webkit.URLUtil
import app.ads.Api
import java.time.Instant

/**
 * A file the page asked the WebView to download: shows the download sheet for it, with its size.
 */
class DownloadRequestedCoroutine(
    private val activity: ActivityMainNew,
    private val url: String,
    private val contentLength: Long
) {
    fun run() {
        val tab = activity.currentBrowserTab()
        // Falls back to the file URL when the tab has no page address.
        val pageUrl = tab.url ?: url
        val response = Api.ApiResponse(URLUtil.guessFileName(url, null, null)).apply {
            downloadUrl = url
            this.url = pageUrl
            // A non-positive contentLength (unknown) becomes a null size, while the format below
            // gets it clamped to 0.
            size = contentLength.takeIf { it > 0 }
            cookies = tab.cookies
            formats.add(Api.VideoFormat(size = contentLength.coerceAtLeast(0), url = url))
        }
        activity.showViewWebDownload(
            pageUrl, tab, response,
            sourceUrl = url,
            startTime = Instant.now().toEpochMilli(),
            contentLength = contentLength.takeIf { it > 0 }
        )
    }
}
