/*
 * When invoked, hides the view and sends a "Main" AppMetrica event describing a parsing error for
 * the URL.
 */
package app.webview

import android.view.View
import androidx.core.view.isVisible
import io.appmetrica.analytics.AppMetrica

class ReportParsingError(private val view: View, private val errorType: String, private val url: String) : ((String) -> Unit) {
    override fun invoke(message: String) {
        view.isVisible = false
        AppMetrica.reportEvent("Main", mapOf("Parsing_Error" to
                if (errorType.startsWith("[generic]")) {
                    mapOf("In_House_Error" to url)
                } else {
                    mapOf("Python_Error" to mapOf(errorType to url))
                }))
    }
}
