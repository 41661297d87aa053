/*
 * Fills an error row's thumbnail from the item's thumbnail URL. When that URL is null or empty,
 * the thumbnail is taken from the video at item.url through retrieveVideoData's callback.
 */
package app.downloads.ui

import app.download3.EntityDownloads as DownloadEntity
import app.ads.FileUtils

suspend fun DownloadsAdapter.ErrorViewHolder.loadThumbnail(
    item: DownloadEntity,
) {
    val thumbUrl = item.urlThumbnail
    if (thumbUrl.isNullOrEmpty()) {
        FileUtils.retrieveVideoData(itemView.context, item.url, false, { info ->
            binding.thumbnail.setImageBitmap(info.thumbnail)
        })
    } else {
        val bitmap = FileUtils.loadBitmapWithDefaults(itemView.context, thumbUrl)
        binding.thumbnail.setImageBitmap(bitmap)
    }
}
