package com.melrivia.video.downloader.ui.activities.main

import androidx.activity.ComponentActivity as ActivityStateHolder

/**
 * Reads the holder's factory at each call, so later changes are seen.
 */
class HolderFactoryGetter(private val holder: ActivityStateHolder) : () -> Any? {
  override fun invoke(): Any? = holder.defaultViewModelProviderFactory
}
