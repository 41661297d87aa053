package com.melrivia.video.downloader.ui.activities.main

import host.ActivityStateHolder

/**
 * Reads the holder's factory at each call, so later changes are seen.
 */
class HolderFactoryGetter(private val holder: ActivityStateHolder) : () -> Any? {
  override fun invoke(): Any? = holder.factory
}
