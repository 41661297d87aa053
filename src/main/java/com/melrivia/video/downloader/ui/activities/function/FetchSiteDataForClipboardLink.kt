/*
 * Start callback that passes the activity and the given absolute path to fetchSiteData.
 */
package com.melrivia.video.downloader.ui.activities.function

class FetchSiteDataForClipboardLink(
    private val activity: ActivityFunction
) : (String, Boolean) -> Unit {
    override fun invoke(absolutePath: String, isResizable: Boolean) {
        fetchSiteData(activity, absolutePath)
    }
}
