package com.melrivia.video.downloader.ui.activities.main

/**
 * What the main screen runs when the intent that started it leaves nothing more to show.
 */
fun interface IntentCallback {
    /**
     * operator lets callers run it simply as callback().
     */
    operator fun invoke()
}
