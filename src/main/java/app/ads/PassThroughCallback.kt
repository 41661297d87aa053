/*
 * Forwards each call to the wrapped callback without changing anything.
 */
package app.ads

class PassThroughCallback(val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
