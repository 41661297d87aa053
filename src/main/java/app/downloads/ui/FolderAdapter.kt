/*
 * Shows a list of albums, each row with a thumbnail from the album's first file, its title and its
 * file count. Thumbnails load in coroutines on the supplied scope. Each is set on the main thread
 * only if the holder still shows the same position, because a holder can be recycled while its
 * thumbnail loads. Tapping a row passes its album to the click callback.
 */
package app.downloads.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.melrivia.video.downloader.databinding.ItemPlayerFolderBinding

class FolderAdapter(
    private val scope: CoroutineScope, val albums: ArrayList<Album>,
    val onItemClick: (Album) -> Unit
) :
    RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    inner class FolderViewHolder(val binding: ItemPlayerFolderBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder =
        FolderViewHolder(
            ItemPlayerFolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        if (albums[position].files.isNotEmpty()) {
            val file = albums[position].files[0]
            // The first file of the album serves as its thumbnail
            scope.launch {
                val thumb: Bitmap = file.getThumbnail()
                withContext(Dispatchers.Main) {
                    // Without this check, a holder rebound to another row during loading would
                    // show this album's thumbnail.
                    if (holder.bindingAdapterPosition != position) return@withContext
                    holder.binding.ivThumbnail.setImageBitmap(thumb)
                }
            }
        }
        holder.binding.ivThumbnail.clipToOutline = true
        holder.binding.tvTitle.text = albums[position].title
        holder.binding.tvAmount.text = albums[position].files.size.toString()
        holder.binding.root.setOnClickListener {
            // The click uses the position captured at bind time, not the holder's current adapter
            // position.
            onItemClick.invoke(this.albums[position])
        }
    }
}
