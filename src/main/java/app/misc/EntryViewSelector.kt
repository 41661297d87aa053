/*
 * A predicate over view map entries that is true when the view's transition name is in keys.
 */
package app.misc

import android.view.View
import androidx.core.view.ViewCompat
import kotlin.jvm.functions.Function1

class EntryViewSelector(val keys: Collection<String>) : Function1<Map.Entry<String, View>, Boolean> {
    override fun invoke(entry: Map.Entry<String, View>) = ViewCompat.getTransitionName(entry.value) in keys
}
