package com.melrivia.video.downloader.ui.activities.main

/**
 * Opens the site's home page in the activity; the null first argument is passed as is.
 */
class OpenDailymotionAction(private val activity: ActivityMainNew) : () -> Unit {
  override fun invoke() {
    activity.openUrl(
        null,
        "https://www.dailymotion.com")
  }
}
