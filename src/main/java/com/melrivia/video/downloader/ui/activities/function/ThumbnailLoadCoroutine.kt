package com.melrivia.video.downloader.ui.activities.function

import app.ads.Utils
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Fills the row thumbnail and duration from the file metadata; the views are set inside the
 * loader's result callback.
 */
suspend fun loadThumbnail(
    holder: ActivityFunction.FileListAdapter.FileViewHolder,
    file: File
) {
    val context = holder.binding.root.context

    Utils.loadVideoInfo(context, file.absolutePath, true) { meta ->
        holder.binding.ivThumbnail.setImageBitmap(meta.thumbnail)
        holder.binding.tvInfo.text = meta.duration
    }
}

/** The work above as a coroutine block, the form the adapter launches it in. */
fun ThumbnailLoadCoroutine(
    holder: ActivityFunction.FileListAdapter.FileViewHolder,
    file: File
): suspend CoroutineScope.() -> Unit = { loadThumbnail(holder, file) }

/** Utils.retrieveVideoData in the form this loader calls it. */
private suspend fun Utils.loadVideoInfo(
    context: android.content.Context, path: String, saveThumbnail: Boolean, onResult: suspend (Utils.VideoData) -> Unit
) = retrieveVideoData(context, path, saveThumbnail, onResult)
