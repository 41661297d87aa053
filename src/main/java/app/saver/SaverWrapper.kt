/*
 * Pairs a save function with a restore function; performSave runs save with the scope as receiver.
 */
package app.saver

class SaverWrapper(
    val save: SaverScope.(Any?) -> Any?,
    val restoreFunction: (Any) -> Any?,
){
    fun performSave(scope: SaverScope, value: Any?) = scope.save(value)
}
