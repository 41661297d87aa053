/*
 * Returns the holder activity's default view-model creation extras each time it is invoked.
 */
package com.melrivia.video.downloader.ui.activities.main

import androidx.activity.ComponentActivity

class HolderExtrasGetter(private val holder: ComponentActivity) : () -> Any? {
  override fun invoke(): Any? = holder.defaultViewModelCreationExtras
}
