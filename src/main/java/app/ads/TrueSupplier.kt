/*
 * Function that always returns true, for places that expect a Boolean supplier.
 */
package app.ads

object TrueSupplier : () -> Boolean {
    override fun invoke() = true
}
