package com.melrivia.video.downloader.ui.activities.main

import home.IntentResultListener

/**
 * Hands the intent the main screen was started with to [IntentResultListener], then runs the
 * caller's completion. [onFinish] is what closes the screen; nothing in this request needs it.
 */
class IntentHandler(
    private val activity: ActivityMainNew,
    private val onFinish: () -> Unit
) {
    fun request(
        activity: ActivityMainNew,
        callback: IntentCallback,
        listener: IntentResultListener,
        onDone: () -> Unit
    ) {
        // The listener sees the intent first. onDone then runs right after it on the same thread,
        // whatever the listener did.
        listener.onResult(activity.intent)
        onDone()
    }
}
