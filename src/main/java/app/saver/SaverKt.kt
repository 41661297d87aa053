package app.saver

// Default saver that hands values through unchanged
private val autoSaver = saver(SaverSaveLambda, SaverRestoreLambda)

/**
 * Pairs a save function run inside a SaverScope with its matching restore function.
 */
fun saver(
    save: SaverScope.(value: Any?) -> Any?,
    restore: (value: Any) -> Any?,
): SaverWrapper {
    return SaverWrapper(save, restore)
}
