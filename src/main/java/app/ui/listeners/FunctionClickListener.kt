package app.ui.listeners

import android.view.View

/**
 * Runs [action] on a click.
 */
class FunctionClickListener(private val action: () -> Unit) : View.OnClickListener {
    /**
     * The view is ignored, so a click performed with a null view works too.
     */
    override fun onClick(v: View?) {
        action()
    }
}
