package app.misc

import android.view.View

object ViewUtils {
    val defaultHolder = ViewHolderCache()

    // Optional transition implementation; null when it cannot be created
    val loadedImpl = try {
        // Any Exception while creating the instance leaves loadedImpl null.
        z5.e_2::class.java.getDeclaredConstructor().newInstance() as TransitionImpl
    } catch (e: Exception) {
        null
    }

    /**
     * Returns the first key whose value equals value, following the map's iteration order, or null
     * when no value matches.
     */
    fun firstKeyForValue(map: v.a_2<String, String>, value: String?): String? {
        val keys = map
            .filterValues { it == value }
            .keys
        return keys.firstOrNull()
    }

    fun setVisibility(views: List<View>, visibility: Int) {
        views.forEach { it.visibility = visibility }
    }

}
