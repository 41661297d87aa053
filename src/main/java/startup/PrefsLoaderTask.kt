package startup

import android.content.Context
import com.melrivia.video.downloader.App

/**
 * Startup task run off the main thread by App.onCreate: loads the app's "prefs" file, so the
 * screens' first reads of it do not wait on the disk.
 */
class PrefsLoaderTask(private val app: App) {
    fun execute() {
        // all blocks until the file has loaded, which warms the cache for later reads.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).all
    }
}
