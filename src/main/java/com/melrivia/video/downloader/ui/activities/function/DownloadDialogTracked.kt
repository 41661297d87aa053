/*
 * Shows the download dialog for the item's URL; its start callback reports an AppMetrica event
 * before calling fetchSiteData, and its finish callback returns an open-downloads result.
 */
package com.melrivia.video.downloader.ui.activities.function

import app.ads.Api
import app.ads.Dialogs

class DownloadDialogTracked(
    private val activity: ActivityFunction, private val item: Api.ApiResponse
) : () -> Unit {
    override fun invoke() {
        Dialogs.showDownloadDialog(
            activity = activity,
            item = item,
            url = item.downloadUrl,
            onDownloadStarted = ReportDownloadStartAndFetch(activity),
            onOpenDownloadsAndFinish = OpenDownloadsAndFinishTracked(activity)
        )
    }
}
