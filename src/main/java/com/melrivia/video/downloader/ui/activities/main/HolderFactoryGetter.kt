/*
 * Returns the holder activity's default view-model provider factory, read fresh on every
 * invocation.
 */
package com.melrivia.video.downloader.ui.activities.main

import androidx.activity.ComponentActivity

class HolderFactoryGetter(private val holder: ComponentActivity) : () -> Any? {
  override fun invoke(): Any? = holder.defaultViewModelProviderFactory
}
