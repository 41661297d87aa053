/*
 * Fills the download sheet with the file size and a thumbnail. The size comes from a per-URL
 * cache, or else from an async lookup whose Deferred is published through sizeRequest so other
 * code can await it. When no thumbnail is passed in, the image comes from a bundled drawable, from
 * a remote URL loaded by Coil, or from a suspending wait on VideoApi.waitThumbnail.
 */
package app.ads

import android.graphics.Bitmap
import android.text.format.Formatter
import android.view.View
import app.ads.Api.ApiResponse
import app.ads.Api as VideoApi
import coil.Coil
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun showDownloadCoroutine(
    scope: CoroutineScope,
    url: String,
    sizeRequest: Ref.ObjectRef<Deferred<Long>?>,
    thumbnail: Any?,
    pageUrl: String,
    binding: DialogDownloadBinding,
    apiResponse: ApiResponse,
    fileSizeHint: Long?
) {
    if (!Dialogs.sizeCache.containsKey(url)) {
        val deferred = scope.async {
            // A caller-supplied size skips the network request entirely.
            fileSizeHint ?: Utils.requestWithTimeout(url, false)
        }
        sizeRequest.element = deferred
        deferred.invokeOnCompletion { cause: Throwable? ->
            if (cause == null) {
                val req = sizeRequest.element
                if (req != null) {
                    val bytes = req.getCompleted()
                    // Only positive sizes are cached and shown. A zero or negative result just
                    // hides the spinner and leaves the URL uncached, so a later call asks again.
                    if (bytes > 0) {
                        Dialogs.sizeCache[url] = bytes
                        binding.textFileSize.text = Formatter.formatFileSize(binding.root.context, bytes)
                        binding.textFileSize.visibility = View.VISIBLE
                        binding.pbQuality.visibility = View.GONE
                    } else {
                        binding.pbQuality.visibility = View.GONE
                    }
                }
            } else {
                // A failed or cancelled lookup also hides the spinner, without showing a size.
                binding.pbQuality.visibility = View.GONE
            }
        }
    } else {
        Dialogs.sizeCache[url]?.let {
            binding.textFileSize.text = Formatter.formatFileSize(binding.root.context, it)
            binding.textFileSize.visibility = View.VISIBLE
            binding.pbQuality.visibility = View.GONE
        }
    }

    // A supplied thumbnail leaves the image view untouched here.
    if (thumbnail == null) {
        // The built-in demo page uses a bundled thumbnail
        if (pageUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") {
            binding.ivThumbnail.setImageResource(R.drawable.test_video)
        } else {
            val videoCover = apiResponse.thumbnailUrl
            if (videoCover.isNullOrBlank()) {
                // Suspends until the bitmap is ready, so this function returns only after it.
                val waited = VideoApi.waitThumbnail(url)
                binding.ivThumbnail.setImageBitmap(waited)
            } else {
                val imageView = binding.ivThumbnail
                val request = ImageRequest.Builder(imageView.context)
                    .data(videoCover)
                    .target(ImageViewTarget(imageView))
                    .build()
                Coil.imageLoader(imageView.context).enqueue(request)
            }
        }
    }
}
