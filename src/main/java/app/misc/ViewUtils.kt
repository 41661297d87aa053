package app.misc

import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentTransitionImpl
import androidx.transition.FragmentTransitionSupport

object ViewUtils {
    // Fragment's platform implementation (its class is package-private in androidx.fragment)
    val platformImpl = Class.forName("androidx.fragment.app.FragmentTransitionCompat21")
        .getDeclaredConstructor().apply { isAccessible = true }.newInstance() as FragmentTransitionImpl

    // Optional transition implementation; null when it cannot be created
    val supportImpl = try {
        // Any Exception while creating the instance leaves supportImpl null.
        FragmentTransitionSupport::class.java.getDeclaredConstructor().newInstance() as FragmentTransitionImpl
    } catch (e: Exception) {
        null
    }

    /**
     * Returns the first key whose value equals value, following the map's iteration order, or null
     * when no value matches.
     */
    fun firstKeyForValue(map: ArrayMap<String, String>, value: String?): String? {
        val keys = map
            .filterValues { it == value }
            .keys
        return keys.firstOrNull()
    }

    fun setVisibility(views: List<View>, visibility: Int) {
        views.forEach { it.visibility = visibility }
    }

}
