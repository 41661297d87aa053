/*
 * One listener class serves two unrelated buttons, so its four constructor values are typed Any
 * and are cast inside onClick according to kind. Kind 0 expects a DownloadsAdapter, a File, a
 * download entity and a finished view holder, and builds a popup whose item clicks all go to
 * FileMenuClickListener. Any other kind expects an IntRef, a Context, an AlertDialog and a rating
 * dialog binding. Passing values of the wrong types for the chosen kind throws ClassCastException
 * only when the button is clicked.
 */
package app.downloads.ui

import app.downloads.ui.FileMenuClickListener as FileMenuItemListener
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import app.ads.Dialogs
import app.ads.Utils
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.DialogRateBinding as RatingDialogBinding
import java.io.File
import kotlin.jvm.internal.Ref

// Shared click listener: kind 0 opens a downloaded item's popup menu, any other kind handles the five-star rating button.
class FinishedMenuOrFiveStarClickListener(
    val owner: Any,
    val file: Any,
    val entity: Any,
    val holder: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as DownloadsAdapter
                val targetFile = file as File
                val downloadItem = entity as DownloadEntity
                val finishedHolder = holder as DownloadsAdapter.FinishedViewHolder
                PopupMenu(view.context, view).apply {
                    menu.add(R.string.move_to_private_folder)
                    menu.add(R.string.delete)
                    menu.add(R.string.share)
                    menu.add(R.string.download_path)
                    // A single listener receives clicks on all four items and is given the view,
                    // entity, holder, adapter and file it needs to act on this download.
                    setOnMenuItemClickListener(
                        FileMenuItemListener(
                            view = view,
                            entity = downloadItem,
                            viewHolder = finishedHolder,
                            adapter = adapter,
                            file = targetFile
                        )
                    )
                }.show()
            }
            else -> {
                val rating = owner as Ref.IntRef
                val context = file as android.content.Context
                val dialog = entity as AlertDialog
                val binding = holder as RatingDialogBinding
                // Five is written into the shared IntRef before setStarRating runs, so that call
                // sees the updated rating.
                rating.element = 5
                Dialogs.setStarRating(rating, binding)
                val intent = Utils.getMarketIntent(context)
                // When no market intent is available nothing is launched, but the dialog is
                // cancelled in both cases.
                if (intent != null) context.startActivity(intent)
                dialog.cancel()
            }
        }
    }
}
