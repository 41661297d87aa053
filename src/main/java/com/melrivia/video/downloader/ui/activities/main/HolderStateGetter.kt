/*
 * Returns the holder activity's ViewModelStore, typed as Any? to fit a () -> Any? slot.
 */
package com.melrivia.video.downloader.ui.activities.main

import androidx.activity.ComponentActivity

class HolderStateGetter(private val holder: ComponentActivity) : () -> Any? {
  override fun invoke(): Any? = holder.viewModelStore
}
