package app.downloads.ui

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.R
import java.io.File
import kotlinx.coroutines.launch

class PopupMenuItemClickListener(
    val position: Int,
    val anchorView: View,
    val entity: DownloadEntity,
    val holder: DownloadsAdapter.ProcessViewHolder,
    val adapter: DownloadsAdapter,
    val file: File
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Handles a row's popup menu by comparing the tapped item's title with the localized stop
        // and delete strings. A matching title launches stopDownload or deleteActiveDownload in
        // the adapter's lifecycleScope. Any other title returns false, so the menu leaves that
        // event unhandled.
        return when (item.title) {

            anchorView.context.getString(R.string.stop) -> {
                // Returns true once the coroutine is launched, before the stop has finished.
                adapter.lifecycleScope.launch { stopDownload(anchorView, entity, adapter, position) }
                true
            }

            anchorView.context.getString(R.string.delete) -> {
                adapter.lifecycleScope.launch { deleteActiveDownload(anchorView, entity, holder, file, adapter, position) }
                true
            }

            else -> false
        }
    }

}
