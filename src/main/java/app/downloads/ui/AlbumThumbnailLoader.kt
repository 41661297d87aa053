/*
 * Loads a video thumbnail into one album row: when invoked, it passes the file's path to
 * Utils.retrieveVideoData and shows the returned thumbnail in the row's image view.
 */
package app.downloads.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.Utils
import java.io.File

private class AlbumThumbnailLoader(
    private val holder: FolderAdapter.FolderViewHolder,
    private val file: File) {

    suspend operator fun invoke() {
        val binding = holder.binding
        val root = when (holder.bindingAdapterPosition) {
            1 -> binding.root as ConstraintLayout
            else -> binding.root as ConstraintLayout
        }

        // The row's context is used for the lookup, and the lambda receives the video data.
        Utils.retrieveVideoData(root.context, file.absolutePath, true, {
            binding.ivThumbnail.setImageBitmap(it.thumbnail)
        })
    }

}
