/*
 * A Boolean callback that does nothing with the value it receives.
 */
package app.ui.language

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
