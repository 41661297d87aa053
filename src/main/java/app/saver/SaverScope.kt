package app.saver

/** Tells whether a value can be saved (Compose runtime-saveable's SaverScope; Compose is not on the classpath). */
fun interface SaverScope {
    /**
     * A fun interface, so a lambda can serve as the scope.
     */
    fun canBeSaved(value: Any): Boolean
}
