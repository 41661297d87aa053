/*
 * Fades the logo, content and bottom bar of ActivityMainNew to zero alpha and 80% scale together
 * over 400 ms.
 */
package com.melrivia.video.downloader.ui.activities.main

class HideViewsAnimation(private val activity: ActivityMainNew) {
  fun play() {
    // Each withEndAction runs only when its own animation ends without being cancelled, so
    // hideHeader, hideButtons and hideMessage run after their 400 ms animations end.
    activity.binding.logo
      .animate()
      .alpha(0f)
      .scaleX(0.8f)
      .scaleY(0.8f)
      .setDuration(400)
      .withEndAction { activity.hideHeader() }
      .start()

    activity.binding.content.root
      .animate()
      .alpha(0f)
      .scaleX(0.8f)
      .scaleY(0.8f)
      .setDuration(400)
      .withEndAction { activity.hideButtons() }
      .start()

    activity.binding.bottomBar
      .animate()
      .alpha(0f)
      .scaleX(0.8f)
      .scaleY(0.8f)
      .setDuration(400)
      .withEndAction { activity.hideMessage() }
      .start()
  }
}
