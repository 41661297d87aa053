/*
 * Loads video data for one file by its absolute path, and the callback puts the result's thumbnail
 * and duration text into the holder's views.
 */
package app.downloads.ui

import app.ads.Utils
import java.io.File

class PlayerFilesBindJob(
    val holder: PlayerFilesAdapter.FileViewHolder,
    val file: File
) {
    suspend fun bind() {
        Utils.retrieveVideoData(
            holder.binding.root.context,
            file.absolutePath,
            true, { result ->
            holder.binding.ivThumbnail.setImageBitmap(result.thumbnail)
            holder.binding.tvInfo.text = result.duration
        })
    }
}
