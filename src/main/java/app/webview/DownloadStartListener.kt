/*
 * Passes each WebView download to the tab's callback with its URL and length, dropping the user
 * agent, disposition and MIME type.
 */
package app.webview

import android.webkit.DownloadListener

class DownloadStartListener(private val owner: BrowserTab) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        owner.callback?.onDownloadRequested(owner, url!!, contentLength)
    }
}
