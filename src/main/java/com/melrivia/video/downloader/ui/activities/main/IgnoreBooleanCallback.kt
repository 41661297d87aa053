/*
 * Callback that accepts a Boolean and discards it, doing nothing.
 */
package com.melrivia.video.downloader.ui.activities.main

object IgnoreBooleanCallback
    : (Boolean) -> Unit {
    override fun invoke(
        event: Boolean
    ) = Unit
}
