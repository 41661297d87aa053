/*
 * A shared callback that ignores its view and text.
 */
package app.webview

import android.view.View

internal object NoOpViewStringLambda : (View, String) -> Unit {
    override fun invoke(view: View, text: String) {
        // do nothing
    }
}
