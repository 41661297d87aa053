package app.downloads.ui

import app.download3.EntityDownloads as DownloadEntity
import app.ads.Api

/**
 * Removes the item's existing file. The string passed back to the callback is discarded.
 */
suspend fun DownloadsAdapter.ErrorViewHolder.restartDownload(item: DownloadEntity) {
    Api.downloadFileM3u8(
        itemView.context,
        item,
        IgnoreStringFunction
    )
}

private object IgnoreStringFunction : (String) -> Unit {
    override fun invoke(p1: String) {
        // Ignoring the string
    }

}
