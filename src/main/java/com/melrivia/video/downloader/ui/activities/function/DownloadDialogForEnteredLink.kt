/*
 * Opens the download dialog for the item's download URL; a started download hands its path to
 * fetchSiteData, and the finish action hands back an open-downloads result and closes the
 * activity.
 */
package com.melrivia.video.downloader.ui.activities.function

import app.ads.Api
import app.ads.Dialogs

class DownloadDialogForEnteredLink(
    private val activity: ActivityFunction, private val item: Api.ApiResponse
) : () -> Unit {
    override fun invoke() {
        // Same as the clipboard dialog; the callbacks skip analytics.
        Dialogs.showDownloadDialog(
            activity = activity,
            item = item,
            url = item.downloadUrl,
            onDownloadStarted = FetchSiteDataForEnteredLink(activity),
            onOpenDownloadsAndFinish = OpenDownloadsAndFinishForEnteredLink(activity)
        )
    }
}
