package app.webview

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Forwards WebView page events to the tab's callback; each call is skipped while the callback is
 * null.
 */
class TabChromeClient(val tab: BrowserTab) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        tab.callback?.onProgressChanged(tab, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        tab.callback?.onTitleReceived(tab, title ?: "")
        tab.callback?.onTabUpdated(tab)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        tab.callback?.onTabUpdated(tab)
    }

    override fun getDefaultVideoPoster(): Bitmap {
        // A fresh 10x10 bitmap with transparent pixels replaces the WebView's default video
        // poster.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    // Console messages "Video paused" and "Video started" (logged by the script that
    // TabWebViewClient injects) are forwarded to the tab's callback.
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        val context = tab.context.applicationContext

        if (consoleMessage != null) {
            consoleMessage.message()
        }

        if (consoleMessage != null) {
            consoleMessage.message()
        }

        if (consoleMessage != null) {
            // Matching ignores case; a "Video paused" message reports the page as finished with the tab's
            // URL, if set, and returns early.
            consoleMessage.message()?.startsWith("Video paused", true)?.also { webViewIsPaused ->
                if (webViewIsPaused) {
                    tab.url?.also { url ->
                        tab.callback?.onPageFinished(tab, url)
                    }
                    return true
                }
            }
        }

        if (consoleMessage != null) {
            // "Video started" is also matched ignoring case and falls through to the final return.
            consoleMessage.message()?.startsWith("Video started", true)?.also { webViewIsResumed ->
                if (webViewIsResumed) {
                    tab.callback?.onBackPressed(tab)
                }
            }
        }

        // Returning true marks every message as handled.
        return true
    }
}
