/*
 * Finish callback for the entered-link dialog that returns RESULT_OK with an open-downloads action
 * intent limited to this package, then finishes the activity.
 */
package com.melrivia.video.downloader.ui.activities.function

import android.app.Activity

class OpenDownloadsAndFinishForEnteredLink(
    private val activity: ActivityFunction
) : () -> Unit {
    override fun invoke() {
        val intent =
            android.content.Intent("com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOADS")
                .setPackage(activity.packageName)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
