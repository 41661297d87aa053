/*
 * Fills the download screen's preview for a page URL by choosing one of three paths: reusing a
 * cached response, using the thumbnail or title already on the response, or fetching the page's og
 * image address first. Each path ends on the main dispatcher by hiding the loading view, showing
 * the download button, and pushing a bitmap into thumbnailState and the image views. Real bitmaps
 * are stored in Api.thumbnailCache under the entry's downloadUrl. The job writes back into the
 * shared cacheEntry, so a later run with useCache false can take the title or thumbnail path.
 */
package app.downloads.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import app.ads.Api
import app.ads.FileUtils
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Holds the response it mutates and the views it updates; being a suspend function type, it can be
 * passed wherever a suspend (CoroutineScope) -> Unit block is expected.
 */
class WebDownloadPreviewJob(
    private val useCache: Boolean,
    private val cacheEntry: Api.ApiResponse,
    private val activity: ActivityMainNew,
    private val url: String,
    private val dialogBinding: DialogDownloadBinding,
    private val thumbnailState: MutableStateFlow<Bitmap?>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Every view change is wrapped in withContext(Dispatchers.Main), so the job can be started
     * from a background dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The cache path shows the button at once, then reloads the bitmap from cacheEntry.title.
        if (useCache) {
            withContext(Dispatchers.Main) {
                activity.binding.loadingView.visibility = View.GONE
                activity.binding.downloadButton.playAnimation()
                activity.binding.downloadButton.visibility = View.VISIBLE
            }
            // Both trailing lambdas take the loaded bitmap as receiver and may suspend, since they
            // call withContext.
            FileUtils.loadBitmapByUrl(
                activity,
                cacheEntry.title,
                {
                    val bitmap = this
                    withContext(Dispatchers.Main) {
                        cacheEntry.thumbnail = bitmap
                        activity.binding.thumbnailImage.setImageBitmap(bitmap)
                        dialogBinding.ivThumbnail.setImageBitmap(bitmap)
                        activity.binding.downloadButton.visibility = View.VISIBLE
                        activity.binding.loadingView.visibility = View.GONE
                        // Only this first callback on the cache path stores the bitmap in the
                        // cache and the dialog view; the second one updates just the main preview.
                        Api.thumbnailCache.put(cacheEntry.downloadUrl, bitmap)
                        thumbnailState.value = bitmap
                    }
                },
                {
                    val bitmap = this
                    withContext(Dispatchers.Main) {
                        cacheEntry.thumbnail = bitmap
                        activity.binding.thumbnailImage.setImageBitmap(bitmap)
                        activity.binding.downloadButton.visibility = View.VISIBLE
                        activity.binding.loadingView.visibility = View.GONE
                        thumbnailState.value = bitmap
                    }
                }
            )
        } else {
            // When the entry has both a thumbnail and a title, the when below takes the thumbnail
            // branch, because hasThumb is tested first.
            val title = cacheEntry.title
            val hasTitle = !title.isNullOrBlank()
            val hasThumb = cacheEntry.thumbnail != null

            // With neither a non-blank title nor a thumbnail, the og image of the page is fetched
            // instead.
            if (hasTitle || hasThumb) {
                when {
                    hasThumb -> {
                        withContext(Dispatchers.Main) {
                            thumbnailState.value = cacheEntry.thumbnail
                            activity.binding.loadingView.visibility = View.GONE
                            activity.binding.downloadButton.playAnimation()
                            activity.binding.downloadButton.visibility = View.VISIBLE
                            activity.binding.thumbnailImage.setImageBitmap(cacheEntry.thumbnail)
                            dialogBinding.ivThumbnail.setImageBitmap(cacheEntry.thumbnail)
                            // The non-null assertion holds because hasThumb was checked before
                            // this branch.
                            Api.thumbnailCache.put(cacheEntry.downloadUrl, cacheEntry.thumbnail!!)
                        }
                    }
                    // Reached only when the title is non-blank and there is no thumbnail, so the
                    // null check below always passes here.
                    hasTitle -> {
                        withContext(Dispatchers.Main) {
                            activity.binding.loadingView.visibility = View.GONE
                            activity.binding.downloadButton.playAnimation()
                            activity.binding.downloadButton.visibility = View.VISIBLE
                        }
                        if (cacheEntry.thumbnail == null) {
                            FileUtils.loadBitmapByUrl(
                                activity,
                                cacheEntry.title,
                                {
                                    // The hint and isNetworkReady are set here and again in the
                                    // branch below; the isFirstParsing key defaults to true, so
                                    // the hint shows whenever that key was never written.
                                    val bitmap = this
                                    withContext(Dispatchers.Main) {
                                        val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                        if (prefs.getBoolean("isFirstParsing", true)) {
                                            activity.onboardingHintView().visibility = View.VISIBLE
                                            activity.isNetworkReady = true
                                        }
                                    }
                                    // These two writes run on the caller's dispatcher before the
                                    // placeholder test, so observers see the bitmap even if it
                                    // turns out to be the placeholder.
                                    cacheEntry.thumbnail = bitmap
                                    thumbnailState.value = bitmap
                                    // The placeholder bitmap means no real preview could be loaded
                                    val defaultBitmap = FileUtils.drawableToBitmap(
                                        ContextCompat.getDrawable(activity, R.drawable.bcg_empty_thumb)!!
                                    )
                                    // Compared by pixels, as a freshly drawn placeholder is a new
                                    // object.
                                    if (!bitmap.sameAs(defaultBitmap)) {
                                        withContext(Dispatchers.Main) {
                                            val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                            if (prefs.getBoolean("isFirstParsing", true)) {
                                                activity.onboardingHintView().visibility = View.VISIBLE
                                                activity.isNetworkReady = true
                                            }
                                            activity.binding.thumbnailImage.setImageBitmap(bitmap)
                                            cacheEntry.thumbnail = bitmap
                                            thumbnailState.value = bitmap
                                            dialogBinding.ivThumbnail.setImageBitmap(bitmap)
                                            // Only bitmaps that differ from the placeholder reach
                                            // the dialog view and the cache.
                                            Api.thumbnailCache.put(cacheEntry.downloadUrl, bitmap)
                                        }
                                    } else {
                                        // A placeholder result still clears the loading state but
                                        // shows the empty download icon instead of the bitmap.
                                        withContext(Dispatchers.Main) {
                                            val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                            if (prefs.getBoolean("isFirstParsing", true)) {
                                                activity.onboardingHintView().visibility = View.VISIBLE
                                                activity.isNetworkReady = true
                                            }
                                            thumbnailState.value = bitmap
                                            activity.binding.thumbnailImage.setImageResource(
                                                R.drawable.ic_download_empty
                                            )
                                        }
                                    }
                                },
                                {
                                    // This second callback always shows the empty icon, yet still
                                    // stores its bitmap on the entry and in thumbnailState.
                                    val bitmap = this
                                    withContext(Dispatchers.Main) {
                                        val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                        if (prefs.getBoolean("isFirstParsing", true)) {
                                            activity.onboardingHintView().visibility = View.VISIBLE
                                            activity.isNetworkReady = true
                                        }
                                        activity.binding.thumbnailImage.setImageResource(
                                            R.drawable.ic_download_empty
                                        )
                                        cacheEntry.thumbnail = bitmap
                                        thumbnailState.value = bitmap
                                    }
                                }
                            )
                        }
                    }
                }
            } else {
                // The callback receives the image address found for url, which may be null.
                FileUtils.fetchOgImage(url)
                { imageUrl ->
                    cacheEntry.title = imageUrl.orEmpty()
                    val thumbnailUrl = imageUrl
                    // thumbnailUrl can still be null here; it is passed to loadBitmapByUrl as it
                    // is.
                    FileUtils.loadBitmapByUrl(
                        activity,
                        thumbnailUrl,
                        {
                            // The thumbnail is stored before the placeholder test, so even a
                            // placeholder is kept on the entry, and a later run with useCache
                            // false then takes the thumbnail branch.
                            val bitmap = this
                            cacheEntry.thumbnail = bitmap
                            // The placeholder bitmap means no real preview could be loaded
                            val defaultBitmap = FileUtils.drawableToBitmap(
                                ContextCompat.getDrawable(activity, R.drawable.bcg_empty_thumb)!!
                            )
                            // Bitmap.sameAs compares size, config and pixels, so a placeholder
                            // decoded at the same size as bcg_empty_thumb counts as equal, while
                            // one at another size counts as a real image.
                            if (!bitmap.sameAs(defaultBitmap)) {
                                withContext(Dispatchers.Main) {
                                    val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                    if (prefs.getBoolean("isFirstParsing", true)) {
                                        activity.onboardingHintView().visibility = View.VISIBLE
                                        activity.isNetworkReady = true
                                    }
                                    // Unlike the title branch, this path hides the loading view
                                    // and shows the button only after the bitmap arrives, since
                                    // nothing was shown before the fetch.
                                    activity.binding.loadingView.visibility = View.GONE
                                    thumbnailState.value = bitmap
                                    activity.binding.downloadButton.playAnimation()
                                    activity.binding.downloadButton.visibility = View.VISIBLE
                                    activity.binding.thumbnailImage.setImageBitmap(bitmap)
                                    dialogBinding.ivThumbnail.setImageBitmap(bitmap)
                                    // The cache key is downloadUrl, not the page url or the image
                                    // address, so lookups must use the same field.
                                    Api.thumbnailCache.put(cacheEntry.downloadUrl, bitmap)
                                }
                            } else {
                                // The placeholder case mirrors the title branch: thumbnailState
                                // gets the bitmap but the view shows the empty download icon.
                                withContext(Dispatchers.Main) {
                                    val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                    if (prefs.getBoolean("isFirstParsing", true)) {
                                        activity.onboardingHintView().visibility = View.VISIBLE
                                        activity.isNetworkReady = true
                                    }
                                    activity.binding.loadingView.visibility = View.GONE
                                    thumbnailState.value = bitmap
                                    activity.binding.downloadButton.playAnimation()
                                    activity.binding.downloadButton.visibility = View.VISIBLE
                                    activity.binding.thumbnailImage.setImageResource(
                                        R.drawable.ic_download_empty
                                    )
                                }
                            }
                        },
                        {
                            // The second callback on this path also ends the loading state, so the
                            // button appears whichever callback runs.
                            val bitmap = this
                            withContext(Dispatchers.Main) {
                                activity.binding.loadingView.visibility = View.GONE
                                val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                if (prefs.getBoolean("isFirstParsing", true)) {
                                    activity.onboardingHintView().visibility = View.VISIBLE
                                    activity.isNetworkReady = true
                                }
                                // thumbnailState receives this bitmap even though the view shows
                                // the empty icon, so collectors of the flow and the image view can
                                // differ.
                                thumbnailState.value = bitmap
                                activity.binding.downloadButton.playAnimation()
                                activity.binding.downloadButton.visibility = View.VISIBLE
                                cacheEntry.thumbnail = bitmap
                                activity.binding.thumbnailImage.setImageResource(
                                    R.drawable.ic_download_empty
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
