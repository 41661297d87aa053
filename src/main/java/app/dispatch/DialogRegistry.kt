package app.dispatch

/** Refreshes the dialogs it tracks on request; the flag says whether the refresh is forced. */
class DialogRegistry(private val onRefresh: (Boolean) -> Unit) {
    fun refresh(force: Boolean) {
        onRefresh(force)
    }
}
