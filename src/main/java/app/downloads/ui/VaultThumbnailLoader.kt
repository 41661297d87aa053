package app.downloads.ui

import app.ads.Utils
import java.io.File

// Loads the thumbnail and title of a private vault item into its view holder.
class VaultThumbnailLoader(
    val holder: PrivateVaultAdapter.VaultItemHolder,
    val file: File
) {
    suspend operator fun invoke() = load()

    suspend fun load() {
        // The callback writes straight into the holder; if the holder is recycled before loading
        // ends, it is bound to another item and this thumbnail is dropped.
        val position = holder.bindingAdapterPosition
        Utils.retrieveVideoData(holder.binding.root.context, file.absolutePath, true, { thumb ->
            if (holder.bindingAdapterPosition != position) return@retrieveVideoData
            holder.binding.ivThumbnail.setImageBitmap(thumb.thumbnail)
            holder.binding.tvTitle.text = thumb.title
        })
    }
}
