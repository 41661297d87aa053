/*
 * Callback that hands the Facebook home page URL to openUrl.
 */
package com.melrivia.video.downloader.ui.activities.main

class OpenFacebookAction(private val activity: ActivityMainNew) : () -> Unit {
    override fun invoke() {
        activity.openUrl(null, "https://www.facebook.com")
    }
}
