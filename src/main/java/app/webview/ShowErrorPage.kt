/*
 * Wraps the view into hide and error-report callbacks, then passes both to the tab's detectVideos.
 */
package app.webview

import android.view.View

suspend fun showErrorPage(tab: BrowserTab, url: String, view: View, errorType: String) {
    val hideView = HideViewAction(view)
    val reportError = ReportParsingError(view, errorType, url)
    tab.detectVideos(
        url,
        hideView,
        reportError
    )
}
