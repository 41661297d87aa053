/*
 * Hides the wrapped view whenever this no-argument callback runs.
 */
package app.webview

import android.view.View
import androidx.core.view.isVisible

class HideViewAction(private val view: View) : () -> Unit {
    override fun invoke() {
        view.isVisible = false
    }
}
