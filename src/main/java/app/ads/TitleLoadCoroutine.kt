/*
 * Sets the sheet title from the response domain or, when that is empty, from data fetched for the
 * page URL.
 */
package app.ads

import app.ads.Api.ApiResponse
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.melrivia.video.downloader.databinding.DialogDownloadBinding

private suspend fun loadTitle(
    binding: DialogDownloadBinding,
    apiResponse: ApiResponse,
    activity: ActivityHost,
    pageUrl: String
) {
    val tvTitle = binding.tvTitle
    if (apiResponse.domain.isNotEmpty()) {
        tvTitle.text = apiResponse.domain
    } else {
        val videoData = Utils.fetchVideoData(
            context = activity,
            url = pageUrl,
            saveThumbnail = false
        )
        // Shows the fetched duration in the title, or blank text when the fetch returns nothing.
        tvTitle.text = videoData?.duration ?: ""
    }
}
