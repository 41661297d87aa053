/*
 * Waits ten seconds inside remove, then takes the pending pair out of the activity's seenPairs, so
 * it must be called from a coroutine.
 */
package app.downloads.ui

import app.ads.Api
import app.webview.BrowserTab
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlinx.coroutines.delay

// Forgets a handled tab/response pair after ten seconds.
class DelayedRemoveCoroutine(
    val activity: ActivityMainNew,
    val pending: Pair<BrowserTab, Api.ApiResponse>
) {
    suspend fun remove() {
        delay(10000)
        activity.seenPairs.remove(pending)
    }
}
