package com.melrivia.video.downloader.ui.activities.main

/**
 * Opens the Facebook home page, exactly like FacebookLauncher.
 */
class FacebookLauncher2(private val activity: ActivityMainNew) : () -> Unit {
    override fun invoke() {
        activity.openUrl(null, "https://www.facebook.com")
    }
}
