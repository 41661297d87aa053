/*
 * Wraps Utils.openFile as a File-to-Unit function, so a selected file opens from the main
 * activity.
 */
package app.downloads.ui

import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.io.File

class FileSelectCallback(private val activity: ActivityMainNew) : (File) -> Unit {
    override fun invoke(file: File) {
        Utils.openFile(activity, file)
    }
}
