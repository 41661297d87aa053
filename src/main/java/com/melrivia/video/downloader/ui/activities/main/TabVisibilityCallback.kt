package com.melrivia.video.downloader.ui.activities.main

/**
 * After the interstitial shown on a page change closes, the page's adult mode and banner are
 * applied to the current tab again.
 */
internal class TabVisibilityCallback(
    private val activity: ActivityMainNew,
    private val listener: TabEventListener,
    private val isVisible: Boolean
) : ActivityMainNew.Actions.Callback {
    override fun invoke() {
        // The tab is read when the callback runs, so a tab switched to during the interstitial
        // gets the update.
        listener.onSearchChanged(activity.currentBrowserTab(), isVisible)
    }
}
