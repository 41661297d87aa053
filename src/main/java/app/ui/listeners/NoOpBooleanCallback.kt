/*
 * Boolean callback that accepts the result and ignores it.
 */
package app.ui.listeners

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // no-op
    }
}
