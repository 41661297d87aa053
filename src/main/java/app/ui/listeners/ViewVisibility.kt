/*
 * Registers a VisibilityChangeListener so action hears each visibility change of this group.
 */
package app.ui.listeners

import android.view.ViewGroup

fun ViewGroup.visibilityChanged(action: (Boolean) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(
        VisibilityChangeListener(this, action)
    )
}
