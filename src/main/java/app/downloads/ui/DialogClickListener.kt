package app.downloads.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import unnamed.Analytics
import app.ads.Dialogs
import app.downloads.ui.restartDownload as retry
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.databinding.DialogRateBinding as RateDialogBinding
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The mode decides how the three untyped arguments are cast; passing the wrong types for a mode
 * throws ClassCastException.
 */
class DialogClickListener(
    val entity: Any,
    val owner: Any,
    val extra: Any,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Retry of a failed download

                val entityRef    = entity as DownloadEntity
                // In mode 0, owner must be a DownloadsAdapter and extra its ErrorViewHolder.
                val adapterRef   = owner  as DownloadsAdapter
                val holderRef    = extra  as DownloadsAdapter.ErrorViewHolder

                // Reset the state of the entity before restarting it
                entityRef.state0Process1Paused2Finished = 1
                entityRef.isFirstDownloadTry = false
                // Nothing was downloaded when the stored progress of the file is still 0.
                val failedAtZero = v.context.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                    .getFloat(entityRef.absolutePath, 0f) == 0f

                // Restart the download in the adapter's scope
                adapterRef.lifecycleScope.launch { holderRef.retry(entityRef) }

                Analytics.sendEvent(
                    "Downloading_Error",
                    if (failedAtZero) "Retry_0%_btn" else "Retry_Error_btn",
                    "Main"
                )
            }

            1 -> {
                // Delete of a failed download: after the confirm, its file and row go
                val adapterRef = entity as DownloadsAdapter
                val entityRef  = extra  as DownloadEntity
                Dialogs.showDeleteConfirmDialog(v.context) {
                    adapterRef.lifecycleScope.launch(Dispatchers.IO) {
                        DeleteVideoJob(v, entityRef, adapterRef, File(entityRef.absolutePath)).run()
                    }
                }
            }

            else -> {
                // Star tap in the rating dialog: stores the rating, updates the stars and closes the dialog
                val ratingRef = entity as Ref.IntRef
                val dialogRef = owner  as Dialog
                val bindingDialog = extra as RateDialogBinding

                // This listener always stores a rating of 3, whatever the previous value was.
                ratingRef.element = 3
                Dialogs.setStarRating(ratingRef, bindingDialog)
                dialogRef.cancel()
            }
        }
    }
}
