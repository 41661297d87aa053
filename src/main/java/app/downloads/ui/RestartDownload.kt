package app.downloads.ui

import app.download3.EntityDownloads as DownloadEntity
import app.ads.Api

/**
 * Downloads the item again. The string passed back to the callback is discarded.
 */
suspend fun DownloadsAdapter.ErrorViewHolder.restartDownload(item: DownloadEntity) {
    Api.downloadFileM3u8(
        itemView.context,
        item,
        IgnoreStringFunction
    )
}

/**
 * A single shared instance, because it keeps no state.
 */
private object IgnoreStringFunction : (String) -> Unit {
    override fun invoke(p1: String) {
        // Ignoring the string
    }

}
