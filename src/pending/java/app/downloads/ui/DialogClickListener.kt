package app.downloads.ui

import android.app.Dialog
import android.view.View
import app.ads.Dialogs
import app.databinding.RateDialogBinding
import app.downloads.model.DownloadEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.Analytics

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
                entityRef.status = 1
                entityRef.isCanceled = false

                // Restart the download in the adapter's scope
                adapterRef.lifecycleScope.launch { holderRef.retry(entityRef) }

                Analytics.sendEvent(
                    "Downloading_Error",
                    if (entityRef.failedAtZero) "Retry_0%_btn" else "Retry_Error_btn",
                    "Main"
                )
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
