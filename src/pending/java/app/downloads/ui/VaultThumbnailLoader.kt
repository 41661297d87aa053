package app.downloads.ui

import app.ads.Utils
import java.io.File

// Loads the thumbnail and title of a private vault item into its view holder.
class VaultThumbnailLoader(
    val holder: AdapterPrivateVault.ViewHolder,
    val file: File
) {
    suspend fun load() {
        // The callback writes straight into the holder; if the holder is recycled before loading
        // ends, another item's view receives this thumbnail.
        Utils.loadThumbnailBitmap(holder.binding.root.context, file.absolutePath, true) { thumb ->
            holder.binding.thumbnail.setImageBitmap(thumb.thumbnail)
            holder.binding.title.text = thumb.title
        }
    }
}
