package com.melrivia.video.downloader.ui.activities.main

import androidx.activity.ComponentActivity as ActivityStateHolder

/**
 * Reads the holder's extras at each call rather than caching them.
 */
class HolderExtrasGetter(private val holder: ActivityStateHolder) : () -> Any? {
  override fun invoke(): Any? = holder.defaultViewModelCreationExtras
}
