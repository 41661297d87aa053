/*
 * Fills a paused download's row with a thumbnail and a duration title. When the entity has no
 * thumbnail, it reads the local file through Utils.retrieveVideoData and updates the views on the
 * main thread inside the callbacks. Otherwise it loads the bitmap from the stored thumbnail value.
 */
package app.downloads.ui

import app.ads.Utils
import app.download3.EntityDownloads as DownloadEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PauseBindCoroutine(
    private val entity: DownloadEntity,
    private val holder: DownloadsAdapter.PausedViewHolder,
    private val file: File
) {
    suspend fun run() {
        val context = holder.binding.root.context
        val filePath = file.absolutePath
        val thumb = entity.urlThumbnail

        if (thumb.isNullOrBlank()) {
            // Missing thumbnail - attempt to extract from local file
            Utils.retrieveVideoData(context, filePath, true, { item ->
                withContext(Dispatchers.Main) {
                    // The stored duration wins, and the duration taken from the file is used only
                    // when the entity's own value is null or blank.
                    if (entity.duration.isNullOrBlank()) {
                        holder.binding.title.text = item.duration
                    } else {
                        holder.binding.title.text = entity.duration
                    }
                    holder.binding.thumbnail.setImageBitmap(item.thumbnail)
                }
            }, onError = {
                withContext(Dispatchers.Main) {
                    // If extraction fails, the thumbnail is left as it is and the title shows
                    // entity.duration, even if that is blank.
                    holder.binding.title.text = entity.duration
                }
            })
        } else {
            // We have thumbnail URL/data, render it
            val bitmap = Utils.loadBitmapWithDefaults(context, thumb)
            // This branch sets views without switching to Dispatchers.Main, so it runs on whatever
            // dispatcher called run().
            holder.binding.thumbnail.setImageBitmap(bitmap)
            holder.binding.title.text = entity.duration
        }
    }
}
