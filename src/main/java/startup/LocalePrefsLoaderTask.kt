package startup

import android.content.Context
import com.melrivia.video.downloader.App

/**
 * Startup task run off the main thread by App.onCreate: loads the saved-language file
 * ("prefs_locale", read by LocaleManager when each screen attaches its context).
 */
class LocalePrefsLoaderTask(private val app: App) {
    fun execute() {
        // Reading all forces the file to load; the returned map is discarded.
        app.getSharedPreferences("prefs_locale", Context.MODE_PRIVATE).all
    }
}
