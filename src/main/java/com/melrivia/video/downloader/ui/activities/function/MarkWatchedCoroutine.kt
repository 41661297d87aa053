package com.melrivia.video.downloader.ui.activities.function

import android.content.Context
import android.view.View
import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// пометка записи файла в базе и скрытие прогресса

private suspend fun markWatched(
    holder: ActivityFunction.FileListAdapter.FileViewHolder, file: File
) {

    // The application context is used so the database singleton never holds the adapter's view
    // context.
    val appContext: Context =
        holder.binding.root.context.applicationContext

    // Even when no row has this path, the progress view below is still hidden.
    Database.getInstance(appContext).downloadsDao().getByAbsolutePath(file.absolutePath)
        ?.let {
            // A matching record is only flagged watched and updated, never deleted; with no record
            // for this path nothing is written.
            it.isWatched = true

            Database
                .getInstance(holder.binding.root.context.applicationContext)
                .downloadsDao()
                .update(it)
        }

    // The progress bar is a view, so hiding it must happen on the main thread.
    withContext(Dispatchers.Main) {
        holder.binding.progressView.visibility = View.GONE
    }

}

/**
 * The same work as a coroutine body, for `launch(block = MarkWatchedCoroutine(holder, file))`.
 */
class MarkWatchedCoroutine(
    private val holder: ActivityFunction.FileListAdapter.FileViewHolder,
    private val file: File
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        markWatched(holder, file)
    }
}
