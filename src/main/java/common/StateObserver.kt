package common

/** Something whose current state listeners are told of. */
fun interface StateObserver {
    /**
     * Null is a valid state; listeners receive it as is.
     */
    fun currentState(): Any?

    fun interface Listener {
        fun onStateChanged(state: Any?)
    }
}
