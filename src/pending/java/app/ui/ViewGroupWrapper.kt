package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** Gives the children of a view group, or null for any other view. */
object ViewGroupWrapper : (View) -> Sequence<View>? {
    override fun invoke(p1: View): Sequence<View>? {
        // Non-group views yield null, which marks them as leaves for the tree walk.
        return if (p1 is ViewGroup) p1.children else null
    }
}
