package com.melrivia.video.downloader.ui.activities.function

import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the download record off the main thread and switches to Main only to change the view.
 */
suspend fun checkFileRecord(
    holder: ActivityFunction.AdapterDownload.ViewHolder,
    file: File
) {
    val context = holder.binding.root.context

    val db = Database.getInstance(context.applicationContext)
    val record = db.getDownloadsDao().findByPath(file.absolutePath)

    // With no record the file is treated as finished and the progress view is hidden; it shows
    // only for a record not yet completed.
    if (record == null) {
        withContext(Dispatchers.Main) {
            holder.binding.progressView.visibility = android.view.View.GONE
        }
    } else {
        withContext(Dispatchers.Main) {
            holder.binding.progressView.visibility =
                if (record.completed) android.view.View.GONE
                else android.view.View.VISIBLE
        }
    }
}
