package com.melrivia.video.downloader.ui.activities.main

/**
 * Called when the interstitial for an opened adult URL is shown; nothing else to do.
 */
object UrlOpenedAction : () -> Unit {
    /**
     * No-op; the interstitial's shown callback only needs a function to call.
     */
    override fun invoke() {
    }
}
