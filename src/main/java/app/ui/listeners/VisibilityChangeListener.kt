/*
 * Reports a view group's visibility to action after layouts, but only when it differs from the
 * value stored in the view's tag.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class VisibilityChangeListener(
    private val view: ViewGroup,
    private val action: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val currentVisibility = view.visibility
        val tag = view.tag as? Int

        // A missing or non-Int tag counts as a change, so the first layout always reports.
        if (tag == null || tag != currentVisibility) {
            view.tag = view.visibility
            action(view.visibility == View.VISIBLE)
        }
    }
}
