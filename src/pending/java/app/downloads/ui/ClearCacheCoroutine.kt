package app.downloads.ui

import app.download3.DownloadEntity
import app.download.DownloadsAdapter
import app.ads.Api

/**
 * Removes the item's existing file. The string passed back to the callback is discarded.
 */
suspend fun DownloadsAdapter.ErrorViewHolder.clearCache(item: DownloadEntity) {
    Api.removeExistingFile(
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
