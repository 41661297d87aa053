package app.webview

import android.view.View

internal object NoOpViewStringLambda : (View, String) -> Unit {
    override fun invoke(p1: View, p2: String) {
        // do nothing
    }
}
