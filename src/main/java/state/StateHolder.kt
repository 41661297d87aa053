package state

/**
 * A holder whose state is refreshed on request, with an inner step that performs a pending action
 * (the type that app/dispatch's runnables post; the library it comes from is not identified).
 */
open class StateHolder(private val onRefresh: () -> Unit = {}) {

    fun refreshState() {
        // Runs onRefresh synchronously on the calling thread; the default does nothing.
        onRefresh()
    }

    class Inner(private val action: () -> Unit) {
        fun perform() {
            action()
        }
    }
}
