package download

/*
 * A download manager, the action run when a download completes, and the tracker listener that runs
 * it (the types app/bridge's adapter serves; the library they come from is not identified).
 */

/** Runs a download's completion steps. */
class DownloadManager

/** An action run when a download completes. */
fun interface CompletionAction {
    fun perform()
}

/** Tracks downloads and tells its listener when one completes. */
class DownloadTracker {
    fun interface Listener {
        /**
         * Called once a download completes, with the manager that runs its completion steps.
         */
        fun triggerCallback(manager: DownloadManager)
    }
}
