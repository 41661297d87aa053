/*
 * Polls the downloads table about once a second and stops only when the activity is finishing. It
 * shows the downloads grid when any rows exist and hides it otherwise.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UnwatchedDownloadsMonitor(
    private val activity: ActivityMainNew
) {
    suspend fun run() {
        while (true) {
            if (activity.isFinishing) {
                return
            }

            val validDownloads = try {
                Database.getInstance(activity.applicationContext).downloadsDao().getAll()
            } catch (e: IllegalStateException) {
                emptyList()
            }

            withContext(Dispatchers.Main) {
                activity.binding.downloadsGrid.visibility = if (validDownloads.isEmpty()) {
                    View.GONE
                } else {
                    // isGridVisible is only ever set to true here, and hiding the grid leaves it
                    // unchanged.
                    activity.isGridVisible = true
                    View.VISIBLE
                }
            }
            delay(1000)
        }
    }
}
