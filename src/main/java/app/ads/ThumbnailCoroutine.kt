/*
 * Fills the download dialog's thumbnail by priority: a bundled drawable for one fixed URL, then
 * the remote thumbnail URL loaded through Coil, and otherwise a bitmap that Api.waitThumbnail
 * produces from the local file path.
 */
package app.ads

import coil.load
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.DialogDownloadBinding

internal class ThumbnailCoroutine(
    private val url: String,
    private val binding: DialogDownloadBinding,
    private val info: Api.ApiResponse,
    private val filePath: String
) {
    suspend fun run() {
        // The demo video uses a bundled thumbnail
        if (url == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") {
            binding.ivThumbnail.setImageResource(R.drawable.test_video)
        } else {
            // A null or blank thumbnail URL counts as absent and falls through to the local file.
            if (!info.thumbnailUrl.isNullOrBlank()) {
                binding.ivThumbnail
                    .load(
                        info.thumbnailUrl
                    )
            } else {
                val waitThumbnail = Api
                    .waitThumbnail(filePath)
                binding.ivThumbnail.setImageBitmap(waitThumbnail)
            }
        }
    }
}
