/*
 * Wraps an ActivityMainNew.Actions.Callback as a plain no-argument function that forwards each
 * call.
 */
package app.ads

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class ActionsCallbackInvoker(val callback: ActivityMainNew.Actions.Callback) : () -> Unit {
    override fun invoke() = callback()
}
