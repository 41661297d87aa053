package app.downloads.ui

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ads.Dialogs
import com.melrivia.video.downloader.R

/**
 * Shows a downloaded file's path; the callback gets true when the user asks to copy it and false
 * when the dialog is closed without copying.
 */
fun Dialogs.showFilePath(path: String, activity: AppCompatActivity, onCopy: (Boolean) -> Unit) {
    // Closing the dialog with back or an outside tap presses neither button, so onCopy is not
    // called in that case.
    AlertDialog.Builder(activity)
        .setTitle(R.string.download_path)
        .setMessage(path)
        .setPositiveButton(R.string.copy_path_dlui) { _, _ -> onCopy(true) }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onCopy(false) }
        .show()
}
