package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** The children of a view group, as core-ktx gives them. */
typealias ViewGroupChildren = Sequence<View>

fun ViewGroupChildren(group: ViewGroup): ViewGroupChildren = group.children

/** Gives the children of a view group, or null for any other view. */
object ViewGroupWrapper : (View) -> ViewGroupChildren? {
    override fun invoke(view: View): ViewGroupChildren? {
        // Non-group views yield null, which marks them as leaves for the tree walk.
        return if (view is ViewGroup) ViewGroupChildren(view) else null
    }
}
