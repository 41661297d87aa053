package app.ads

/**
 * Same pass-through as CallbackInvoker.
 */
class CallbackInvokerB(val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
