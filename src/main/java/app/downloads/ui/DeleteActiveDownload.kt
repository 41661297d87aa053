/*
 * Removes an active download: it calls Api.retryDownload with the entity, shows an interstitial
 * that logs an event, then deletes the file and its database row on IO.
 */
package app.downloads.ui

import android.view.View
import app.ads.Ads
import app.ads.Api
import app.ads.Analytics
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

suspend fun deleteActiveDownload(
    view: View,
    entity: DownloadEntity,
    holder: DownloadsAdapter.ProcessViewHolder,
    file: File,
    adapter: DownloadsAdapter,
    position: Int,
) {
    Api.retryDownload(
        view.context.applicationContext,
        entity
    )

    Ads.showInterstitial(
        holder.binding.root.context as ActivityMainNew,
        false
    ) {
        Analytics.logEvent(
            "InterVideoRemoved_Shown",
            "",
            "InterShownDetailed"
        )
    }

    // Launched in GlobalScope, so the delete outlives the caller; this function returns before the
    // file and row are gone.
    GlobalScope.launch(Dispatchers.IO) {
        file.delete()
        Database.getInstance(view.context.applicationContext).downloadsDao().delete(entity)
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            // The adapter is told of the change on Main, only after both deletions.
            adapter.onStateChanged(false)
        }
    }
    // The row refresh runs without waiting for the IO job, and any exception it throws is
    // swallowed.
    try {
        adapter.notifyItemRangeChanged(
            position,
            1
        )
    } catch (_: Throwable) {
    }
}
