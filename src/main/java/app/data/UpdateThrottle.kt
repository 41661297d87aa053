package app.data

/**
 * Gate for the progress callbacks of a download: it opens at most once per [intervalMs], so a
 * progress stream that reports many times a second updates the preferences and the notification
 * only a few times.
 */
class UpdateThrottle(private val intervalMs: Long = 500L) {
    private var lastOpened: Long? = null

    /** True when the last opening was at least [intervalMs] ago; the first call is always true. */
    @Synchronized
    fun shouldUpdate(): Boolean {
        val now = System.nanoTime() / 1_000_000
        val last = lastOpened
        if (last != null && now - last < intervalMs) return false
        lastOpened = now
        return true
    }

    fun isActive(): Boolean = shouldUpdate()
}
