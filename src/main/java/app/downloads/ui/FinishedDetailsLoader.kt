/*
 * Fills a finished download row's thumbnail and duration text. It prefers the stored thumbnail URL
 * and duration, and falls back to data read from the local file. The private loader picks a path
 * based on whether a thumbnail URL exists, and a shared fallback lambda handles the no-URL case.
 * File-read results switch to the Main dispatcher before touching views. The public wrapper only
 * delegates.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsAdapter as AdapterDownloads
import app.ads.FileUtils
import app.download3.EntityDownloads as DownloadEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// --- Load & display finished file info (thumbnail, duration, etc.) ---
private suspend fun showFinishedDetails(
    item: DownloadEntity,
    holder: AdapterDownloads.FinishedViewHolder,
    file: File
) {
    val ctx = holder.binding.root.context
    val thumbUrl = item.urlThumbnail

    // Reads the file's own duration and thumbnail. A stored duration is kept unless it is blank or
    // contains 00:00:00, so "00:00:00" or "00:00:00.000" counts as missing and is replaced by the
    // file's value.
    val showFallbackThumbnail: suspend () -> Unit = fallback@{
        FileUtils.retrieveVideoData(
            ctx,
            file.absolutePath,
            true,
            { videoData ->
                withContext(Dispatchers.Main) {
                    holder.binding.duration.text =
                        if (!item.duration.isNullOrBlank() && !item.duration!!.contains("00:00:00")) {
                            item.duration
                        } else {
                            videoData.duration
                        }
                    holder.binding.thumbnail.setImageBitmap(videoData.thumbnail)
                }
            },
            {
                withContext(Dispatchers.Main) {
                    // On failure only the stored duration is shown, and that value may be null or
                    // blank.
                    holder.binding.duration.text = item.duration
                }
            }
        )
    }

    if (thumbUrl.isNullOrEmpty()) {
        // No thumbnail URL, load fallback from file
        showFallbackThumbnail()
    } else {
        // Load thumbnail bitmap from its URL
        val bmp = FileUtils.loadBitmapWithDefaults(ctx, thumbUrl)
        // Set directly without switching dispatcher, unlike the file-read results, which switch to
        // Main.
        holder.binding.thumbnail.setImageBitmap(bmp)

        if (!item.duration.isNullOrBlank() && !item.duration!!.contains("00:00:00")) {
            holder.binding.duration.text = item.duration
        } else {
            // Retrieve video data from the file, applying the results on Main
            FileUtils.retrieveVideoData(
                ctx,
                file.absolutePath,
                true,
                { videoData ->
                    withContext(Dispatchers.Main) {
                        holder.binding.duration.text = videoData.duration
                        holder.binding.thumbnail.setImageBitmap(videoData.thumbnail)
                    }
                },
                {
                    withContext(Dispatchers.Main) {
                        holder.binding.duration.text = item.duration
                        // Restores the URL bitmap on failure so the row keeps the thumbnail set
                        // above.
                        holder.binding.thumbnail.setImageBitmap(bmp)
                    }
                }
            )
        }
    }
}

/**
 * Fills a finished row's thumbnail and duration; see [showFinishedDetails].
 */
suspend fun loadFinishedDetails(item: DownloadEntity, holder: AdapterDownloads.FinishedViewHolder, file: File) {
    showFinishedDetails(item, holder, file)
}
