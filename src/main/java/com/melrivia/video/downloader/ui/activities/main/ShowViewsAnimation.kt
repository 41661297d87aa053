/*
 * Makes the logo, content and bottom bar visible and grows each from 80% scale and zero alpha to
 * full over 400 ms, then hides the placeholder.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.view.View

class ShowViewsAnimation(private val activity: ActivityMainNew) {
  fun play() {
    activity.binding.logo.apply {
      visibility = View.VISIBLE
      // Start values are set before animate() so each view begins from the hidden state even if no
      // hide animation ran.
      alpha = 0f
      scaleX = 0.8f
      scaleY = 0.8f
      animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400).start()
    }
    activity.binding.content.root.apply {
      visibility = View.VISIBLE
      alpha = 0f
      scaleX = 0.8f
      scaleY = 0.8f
      animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400).start()
    }
    activity.binding.bottomBar.apply {
      visibility = View.VISIBLE
      alpha = 0f
      scaleX = 0.8f
      scaleY = 0.8f
      animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400).start()
    }
    activity.binding.placeholder.apply {
      // The placeholder is hidden at once, not animated, and its alpha is reset to 1.
      visibility = View.GONE
      alpha = 1f
    }
  }
}
