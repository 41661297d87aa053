/*
 * Shows the download dialog for the item's download URL, wiring a start callback that passes the
 * saved path to fetchSiteData and a finish callback that returns an open-downloads result.
 */
package com.melrivia.video.downloader.ui.activities.function

import app.ads.Api
import app.ads.Dialogs

class DownloadDialogForClipboardLink(
    private val activity: ActivityFunction, private val item: Api.ApiResponse
) : () -> Unit {
    override fun invoke() {
        Dialogs.showDownloadDialog(
            activity = activity,
            item = item,
            url = item.downloadUrl,
            onDownloadStarted = FetchSiteDataForClipboardLink(activity),
            onOpenDownloadsAndFinish = OpenDownloadsAndFinishForClipboardLink(activity)
        )
    }
}
