/*
 * A Boolean callback that accepts any value and ignores it.
 */
package com.melrivia.video.downloader.ui.activities.main

class BooleanIgnoreCallback : (Boolean) -> Unit {
  override fun invoke(value: Boolean) = Unit
}
