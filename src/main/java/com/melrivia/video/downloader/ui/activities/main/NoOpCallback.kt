package com.melrivia.video.downloader.ui.activities.main

/**
 * Does nothing when invoked.
 */
class NoOpCallback : () -> Unit {
  override fun invoke() = Unit
}
