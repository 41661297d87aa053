/*
 * Plays HideViewsAnimation from coroutines on Dispatchers.Main, since views must be animated on
 * the UI thread.
 */
package com.melrivia.video.downloader.ui.activities.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HideViewsLauncher(private val activity: ActivityMainNew) {
  suspend fun start() = withContext(Dispatchers.Main) {
    HideViewsAnimation(activity).play()
  }
}
