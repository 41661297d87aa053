package app.ads

/**
 * Callbacks that do nothing, for dialogs whose "shown" and "got it" steps need no action.
 */
object UnitReturner : () -> Unit {
    override fun invoke() = Unit
}

object GotItIgnoringCallback : () -> Unit {
    override fun invoke() = Unit
}
