/*
 * Gives the tab's detectVideos call the URL, a view-hiding action and an error reporter for that
 * URL.
 */
package app.webview

import android.view.View

suspend fun showBlockedPage(tab: BrowserTab, url: String, view: View, errorType: String) {
    val hideView = HideViewAction(view)
    val reportError = ReportParsingError(view, errorType, url)
    tab.detectVideos(
        url,
        hideView,
        reportError
    )
}
