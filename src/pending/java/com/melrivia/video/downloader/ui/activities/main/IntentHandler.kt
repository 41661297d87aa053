package com.melrivia.video.downloader.ui.activities.main

import home.IntentResultListener

/**
 * Hands the intent the main screen was started with to the same handling as a later one
 * (onNewIntent), so a share, a link or a notification tap that opens the app is acted on too.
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
        listener.onResult(activity.intent)
        onDone()
    }
}
