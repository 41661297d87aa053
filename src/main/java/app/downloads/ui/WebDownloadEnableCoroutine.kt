package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlinx.coroutines.delay

// Allows page parsing again one second later.
class WebDownloadEnableCoroutine(val activity: ActivityMainNew) {
    suspend fun enable() {
        // Parsing stays blocked for one second after it was turned off.
        delay(1000)
        activity.canParse = true
    }
}
