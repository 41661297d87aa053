/*
 * Forwards each call to the wrapped no-argument callback unchanged.
 */
package app.ads

class CallbackInvoker(val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
