/*
 * Fills in a blank info.domain from the video data fetched for the URL, copying its duration into
 * both info.domain and the title view.
 */
package app.ads

import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import android.content.Context

internal class TitleUpdateCoroutine(
    private val host: Context,
    private val binding: DialogDownloadBinding,
    private val info: Api.ApiResponse,
    private val url: String
) {
    suspend fun run() {
        if (info.domain.isBlank()) {
            val videoData = FileUtils.fetchVideoData(host,url, false)
            // A null result or null duration leaves both unchanged.
            videoData?.duration?.let {
                info.domain = it
                binding.tvTitle.setText(it)
            }
        }
    }
}
