package app.dialogs

/**
 * The action a dialog runs once the user is done with it.
 */
interface DialogCallback {
    fun onAction()
}
