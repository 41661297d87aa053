package com.melrivia.video.downloader.ui.activities.function

import app.ads.Api
import app.ads.Dialogs

class DownloadDialogSecondary(
    private val activity: ActivityFunction, private val item: Api.ApiResponse
) : () -> Unit {
    override fun invoke() {
        // Same as the primary dialog; the callbacks skip analytics.
        Dialogs.showDownloadDialog(
            activity = activity,
            item = item,
            url = item.downloadUrl,
            onDownloadStarted = FetchSiteDataSecondary(activity),
            onOpenDownloadsAndFinish = OpenDownloadsAndFinishSecondary(activity)
        )
    }
}
