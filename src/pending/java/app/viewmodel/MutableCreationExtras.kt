package app.viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
): CreationExtras(){

    /**
     * Starts with every entry from initialExtras, which defaults to Empty.
     */
    init {
        extras.putAll(initialExtras.extras)
    }
}
