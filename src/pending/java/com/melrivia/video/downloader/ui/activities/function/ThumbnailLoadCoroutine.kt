package com.melrivia.video.downloader.ui.activities.function

import app.ads.Utils
import java.io.File

/**
 * Fills the row thumbnail and duration from the file metadata; the views are set inside the
 * loader's result callback.
 */
suspend fun loadThumbnail(
    holder: ActivityFunction.AdapterDownload.ViewHolder,
    file: File
) {
    val context = holder.binding.root.context

    Utils.loadVideoInfo(context, file.absolutePath, true) { meta ->
        holder.binding.thumbnail.setImageBitmap(meta.thumbnail)
        holder.binding.durationText.text = meta.duration
    }
}
