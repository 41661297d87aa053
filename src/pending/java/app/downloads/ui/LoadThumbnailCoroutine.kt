package app.downloads.ui

import app.download3.DownloadEntity
import app.download.DownloadsAdapter
import app.ads.FileUtils

/**
 * For a row whose download has no thumbnail URL, derives the thumbnail from the item's own URL.
 * Otherwise it loads the bitmap from the thumbnail URL.
 */
suspend fun DownloadsAdapter.ErrorViewHolder.loadThumbnail(
    item: DownloadEntity,
) {
    val thumbUrl = item.urlThumbnail
    if (thumbUrl.isNullOrEmpty()) {
        FileUtils.loadThumbnail(itemView.context, item.url, usePreferred = false) { info ->
            binding.thumbnail.setImageBitmap(info.thumbnail)
        }
    } else {
        val bitmap = FileUtils.loadBitmapWithDefaults(itemView.context, thumbUrl)
        binding.thumbnail.setImageBitmap(bitmap)
    }
}
