package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** Yields [target] first, then every view below it. */
fun AllViewsSequence(target: View): Sequence<View> {
    return sequence {
        // The root comes out before its descendants, and a plain view yields only itself.
        yield(target)
        if (target is ViewGroup)
            yieldAll(
                target.descendants
            )
    }
}
