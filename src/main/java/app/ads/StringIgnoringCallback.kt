package app.ads

/**
 * Error callback for an ad load that ignores the message; passed where no reaction is needed.
 */
object StringIgnoringCallback : (String) -> Unit {
    override fun invoke(message: String) {}
}
