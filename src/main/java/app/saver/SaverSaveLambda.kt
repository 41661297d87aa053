package app.saver

/**
 * Identity save that ignores the scope and returns the value as given, including null.
 */
object SaverSaveLambda: (SaverScope, Any?)->Any? {
    override fun invoke(p1: SaverScope, p2: Any?) = p2
}
