/*
 * Callback that passes the Dailymotion home page URL to openUrl.
 */
package com.melrivia.video.downloader.ui.activities.main

class DailymotionLauncher(private val activity: ActivityMainNew) : () -> Unit {
    override fun invoke() {
        activity.openUrl(null, "https://www.dailymotion.com")
    }
}
