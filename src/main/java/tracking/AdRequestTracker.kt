package tracking

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts native ad requests and the loads that answered them, per placement and kind (for example
 * "main" and "dialog"), so the fill of each placement can be read back.
 */
object AdRequestTracker {

    val requests: MutableMap<String, Int> = ConcurrentHashMap()
    val loaded: MutableMap<String, Int> = ConcurrentHashMap()

    fun track(placement: String, kind: String, isLoaded: Boolean) {
        // Placement and kind joined by an underscore: placement "home" with kind "main" gives
        // "home_main".
        val key = "${placement}_$kind"
        val counts = if (isLoaded) loaded else requests
        // merge on a ConcurrentHashMap is atomic, so concurrent calls lose no count; the first
        // call for a key stores 1.
        counts.merge(key, 1) { a, b -> a + b }
    }
}
