package sync

/** A countdown whose callback is told when the count reaches zero. */
class Counter(var count: Int, val callback: Callback) {

    /**
     * Nothing here decrements count or calls onZero; callers do both.
     */
    fun interface Callback {
        fun onZero()
    }
}
