/*
 * Wraps a lambda as a Function0 that just runs it on invoke.
 */
package app.ads

class InvokeAction(
    private val action: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
