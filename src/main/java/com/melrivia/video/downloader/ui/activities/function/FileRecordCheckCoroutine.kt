/*
 * Looks up the download record for a listed file by its absolute path and sets the row's progress
 * view on the main thread. The view is hidden when no record exists or its state is 2, and shown
 * for any other state.
 */
package com.melrivia.video.downloader.ui.activities.function

import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkFileRecord(
    holder: ActivityFunction.FileListAdapter.FileViewHolder,
    file: File
) {
    val context = holder.binding.root.context

    val db = Database.getInstance(context.applicationContext)
    // The lookup runs on whatever dispatcher the caller uses; only the view changes below switch
    // to Main.
    val record = db.downloadsDao().getByAbsolutePath(file.absolutePath)

    if (record == null) {
        withContext(Dispatchers.Main) {
            holder.binding.progressView.visibility = android.view.View.GONE
        }
    } else {
        withContext(Dispatchers.Main) {
            holder.binding.progressView.visibility =
                if (record.state0Process1Paused2Finished == 2) android.view.View.GONE
                else android.view.View.VISIBLE
        }
    }
}

/** The work above as a coroutine block, the form the adapter launches it in. */
fun FileRecordCheckCoroutine(
    holder: ActivityFunction.FileListAdapter.FileViewHolder,
    file: File
): suspend CoroutineScope.() -> Unit = { checkFileRecord(holder, file) }
