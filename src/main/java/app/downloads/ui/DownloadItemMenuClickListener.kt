/*
 * Shows a popup menu with stop and delete entries, anchored to the clicked view. The choice is
 * handed to PopupMenuItemClickListener along with the row's position, entity, holder, adapter and
 * file. A new menu is built on each click.
 */
package app.downloads.ui

import android.view.View
import android.widget.PopupMenu
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.R
import java.io.File

class DownloadItemMenuClickListener(
    private val adapter: DownloadsAdapter,
    private val entity: DownloadEntity,
    private val position: Int,
    private val holder: DownloadsAdapter.ProcessViewHolder,
    private val file: File
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = view.context
        val popup = PopupMenu(context, view)
        popup.menu.add(R.string.stop)
        popup.menu.add(R.string.delete)
        popup.setOnMenuItemClickListener(PopupMenuItemClickListener(position, view, entity, holder, adapter, file))
        popup.show()
    }
}
