package com.melrivia.video.downloader.ui.activities.main

/**
 * "Cancel" in the paused dialog: only closes it.
 */
object CancelAction : () -> Unit {
    /**
     * Nothing runs here, so tapping Cancel changes no tab or download state.
     */
    override fun invoke() {
    }
}
