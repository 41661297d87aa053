/*
 * Routes a row click to one of two adapters by mode. Mode 0 opens the album at this position in
 * the folder adapter, and any other mode marks this quality as selected.
 */
package app.downloads.ui

import app.downloads.ui.FolderAdapter as AdapterPlayerAlbums
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.Dialogs

class ItemClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> (adapter as AdapterPlayerAlbums).onItemClick(adapter.albums[position])
            else -> {
                val previousSelection = (adapter as Dialogs.QualityAdapter).selectedPosition
                adapter.selectedPosition = position
                adapter.onQualitySelected(position)
                // Both the old and the new rows are redrawn, so the previous highlight clears.
                adapter.notifyItemChanged(previousSelection)
                adapter.notifyItemChanged(adapter.selectedPosition)
            }
        }
    }

}
