/*
 * Identity save function that ignores the scope and returns the value.
 */
package app.saver

object SaverSaveLambda: (SaverScope, Any?)->Any? {
    override fun invoke(scope: SaverScope, value: Any?) = value
}
