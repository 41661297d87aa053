package time

/** The current time in milliseconds. */
object Clock {
    /**
     * Wall-clock time, so it can jump when the device clock is changed.
     */
    fun now(): Long = System.currentTimeMillis()
}
