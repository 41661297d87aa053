/*
 * Calls Api.retryDownload for the entity, then switches to Main to refresh that adapter row.
 */
package app.downloads.ui

import android.view.View
import app.ads.Api
import app.download3.EntityDownloads as DownloadEntity
import kotlinx.coroutines.Dispatchers

suspend fun stopDownload(
    view: View,
    entity: DownloadEntity,
    holder: DownloadsAdapter,
    position: Int
) {
    Api.retryDownload(
        view.context.applicationContext,
        entity
    )
    // Any exception from notifying the adapter is swallowed, so the call still returns normally.
    kotlinx.coroutines.withContext(Dispatchers.Main) {
        try {
            holder.notifyItemRangeChanged(
                position,
                1
            )
        } catch (_: Throwable) {
        }
    }
}
