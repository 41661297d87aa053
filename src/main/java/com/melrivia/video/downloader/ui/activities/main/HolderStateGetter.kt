package com.melrivia.video.downloader.ui.activities.main

import androidx.activity.ComponentActivity as ActivityStateHolder

/**
 * Reads the holder's state at each call rather than capturing it once.
 */
class HolderStateGetter(private val holder: ActivityStateHolder) : () -> Any? {
  override fun invoke(): Any? = holder.viewModelStore
}
