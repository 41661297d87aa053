/*
 * Callback that passes the Instagram home page URL to openUrl.
 */
package com.melrivia.video.downloader.ui.activities.main

class InstagramLauncher(private val activity: ActivityMainNew) : () -> Unit {
    override fun invoke() {
        activity.openUrl(null, "https://www.instagram.com")
    }
}
