/*
 * Turns yt-dlp info for a page URL into an Api.ApiResponse that is stored in Api.responseCache
 * under that URL and passed to the callback. When the info has no format list, one format is built
 * from the direct URL and handed to resolveFormat, which builds and caches the response; run then
 * polls the cache for that entry before attaching the thumbnail bitmap. Otherwise run caches a
 * response first, passes it to the callback on the main dispatcher, and then fills in its
 * thumbnail and formats. Missing format sizes are estimated from a 240p baseline size. Each later
 * read of the cache entry uses !!, so it relies on the entry having been stored first.
 */
package app.ads

import android.app.Application
import android.content.Context
import android.util.Log
import com.yausername.youtubedl_android.YoutubeDLNew
import files.FileNames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import ne.VideoInfo

class YoutubeDlCoroutine(
    private val youtubeDL: YoutubeDLNew,
    private val url: String,
    private val context: Context,
    private val application: Application,
    private val callback: suspend (Api.ApiResponse) -> Unit,
    private val onError: (String) -> Unit,
) {
    /**
     * Returns Unit on the single-URL path, otherwise the Boolean from addAll on the cached formats
     * list.
     */
    suspend fun run(scope: CoroutineScope): Any {
        val videoInfo = youtubeDL.getInfo(url)
        // A null or empty format list means yt-dlp gave at most one direct URL, handled without
        // the size estimation below.
        if (videoInfo.formats.isNullOrEmpty()) {
            val directUrl = videoInfo.url
            if (directUrl == null) {
                withContext(Dispatchers.Main) { onError("valid url videos not found") }
                return Unit
            }
            val singleFormat = Api.VideoFormat(0, 0, directUrl, "")
            singleFormat.size = when {
                videoInfo.fileSize != 0L -> videoInfo.fileSize
                videoInfo.fileSizeApprox != 0L -> videoInfo.fileSizeApprox
                else -> 0L
            }
            singleFormat.height = parseHeight(videoInfo.height)
            singleFormat.formatId = videoInfo.formatId

            // A duration of 0 is treated as unknown, so it is taken from retrieveVideoData's
            // result; its error path passes a formatted zero instead, so both paths hand the
            // format to resolveFormat.
            if (videoInfo.duration == 0) {
                Utils.retrieveVideoData(
                    application, singleFormat.url, false,
                    fn = { resolveFormat(url, videoInfo, callback, singleFormat, it.duration) },
                    onError = { resolveFormat(url, videoInfo, callback, singleFormat, Utils.formatMillisHms(0)) }
                )
            } else {
                withContext(Dispatchers.Main) {
                    resolveFormat(url, videoInfo, callback, singleFormat, Utils.formatMillisHms(videoInfo.duration * 1000L))
                }
            }

            // Without a thumbnail URL, run returns without waiting for the cache entry.
            val thumbnailUrl = videoInfo.thumbnail ?: return Unit
            val bitmap = Utils.loadBitmapWithDefaults(context, thumbnailUrl)
            // The response is stored by resolveFormat; wait for it before attaching the thumbnail
            while (!Api.responseCache.containsKey(url)) {
                // Checks every 100 ms; the loop ends only once an entry exists under url.
                delay(100)
            }
            Api.responseCache[url]!!.thumbnail = bitmap
            return Unit
        }

        // A null title gives an empty sanitized name, so the filename is just the dot and the
        // extension.
        val filename = FileNames.sanitize(videoInfo.title ?: "") + "." + videoInfo.ext
        val response = Api.ApiResponse(filename)
        response.title = videoInfo.title ?: ""
        response.thumbnailUrl = videoInfo.thumbnail
        response.duration = Utils.formatMillisHms(videoInfo.duration * 1000L)
        response.domain = url
        // The page stands in as downloadUrl, as in Api's page-url branch: yt-dlp downloads from it
        response.downloadUrl = url
        response.size = videoInfo.fileSize
        // The response is cached before the callback, so the thumbnail and formats added below
        // change the same object the callback has already received.
        Api.responseCache[url] = response
        withContext(Dispatchers.Main) {
            callback(Api.responseCache[url]!!)
            Log.d("xpoas", "2")
        }

        Api.responseCache[url]!!.thumbnail =
            Utils.loadBitmapWithDefaults(context, videoInfo.thumbnail)

        val resolvedFormats = mutableListOf<Api.VideoFormat>()
        val unresolvedFormats = mutableListOf<Api.VideoFormat>()
        var defaultSize = 0L
        // Only the first format without size and height is probed
        var fetchPending = true

        for (info in videoInfo.formats!!) {
            val formatUrl = info.url ?: continue
            val apiFormat = Api.VideoFormat(0, 0, formatUrl, "")
            apiFormat.size = when {
                info.fileSize > 0 -> info.fileSize
                info.fileSizeApprox > 0 -> info.fileSizeApprox
                else -> 0L
            }
            apiFormat.height = parseHeight(info.height)

            // Only the first format with neither size nor height is probed; the flag is cleared
            // even when the probe fails, so there is at most one fetchVideoData call per run.
            if (apiFormat.size == 0L && apiFormat.height == 0 && fetchPending) {
                val data = Utils.fetchVideoData(application, formatUrl, false)
                // Fetched values are applied only when both are positive, so a partial result
                // leaves the format at 0 and 0.
                if (data != null && data.size > 0 && data.height > 0) {
                    apiFormat.size = data.size
                    apiFormat.height = data.height
                }
                fetchPending = false
            }
            apiFormat.formatId = info.formatId
            Log.d("xpoas", "height = ${apiFormat.height}    size = ${apiFormat.size}")
            // Formats whose height is still 0 go into neither list and are dropped.
            if (apiFormat.height > 0) {
                if (apiFormat.size > 0) {
                    resolvedFormats.add(apiFormat)
                    // A 240p format with a known size sets the baseline directly; with several
                    // 240p formats, the last one wins.
                    if (apiFormat.height == 240) defaultSize = apiFormat.size
                } else {
                    unresolvedFormats.add(apiFormat)
                }
            }
        }

        // Sizes are estimated relative to the 240p format
        val finalFormats = mutableListOf<Api.VideoFormat>()
        for (format in resolvedFormats) {
            // Only the first resolved format for each height is kept.
            if (finalFormats.none { it.height == format.height }) {
                finalFormats.add(format)
                // Without a 240p size, the baseline comes from the first kept format whose height
                // is in the table, divided by that height's ratio. For example, a 720p format of
                // 50,297,400 bytes gives 50,297,400 / 5.02974 = 10,000,000. Heights outside the
                // table leave the baseline at 0, so later formats can still set it.
                if (defaultSize == 0L) {
                    defaultSize = when (format.height) {
                        240 -> format.size
                        250 -> (format.size / 1.3568).toLong()
                        360 -> (format.size / 1.8568773).toLong()
                        480 -> (format.size / 2.3568).toLong()
                        540 -> (format.size / 3.302974).toLong()
                        720 -> (format.size / 5.02974).toLong()
                        1080 -> (format.size / 10.877323).toLong()
                        1440 -> (format.size / 36.0794224).toLong()
                        2160 -> (format.size / 60.537906).toLong()
                        2540 -> (format.size / 75.537).toLong()
                        else -> defaultSize
                    }
                }
            }
        }
        for (format in unresolvedFormats) {
            // An unresolved format is skipped when its height is already in the list, including
            // heights added earlier in this loop.
            if (finalFormats.none { it.height == format.height }) {
                // Sizes here are always 0, since only formats without a positive size reach this
                // list. With a 10,000,000 baseline, a 1080p format gets 108,773,230. A zero
                // baseline, or a height outside the table, leaves the size at 0.
                if (format.size == 0L) {
                    format.size = when (format.height) {
                        240 -> defaultSize
                        250 -> (defaultSize * 1.3568).toLong()
                        360 -> (defaultSize * 1.8568773).toLong()
                        480 -> (defaultSize * 2.3568).toLong()
                        540 -> (defaultSize * 3.302974).toLong()
                        720 -> (defaultSize * 5.02974).toLong()
                        1080 -> (defaultSize * 10.877323).toLong()
                        1440 -> (defaultSize * 36.0794224).toLong()
                        2160 -> (defaultSize * 60.537906).toLong()
                        2540 -> (defaultSize * 75.537).toLong()
                        else -> format.size
                    }
                }
                finalFormats.add(format)
            }
        }
        // Appends to the cached response after the callback has already received it.
        return Api.responseCache[url]!!.formats.addAll(finalFormats)
    }

    companion object {
        @JvmStatic
        suspend fun resolveFormat(videoUrl: String, videoInfo: VideoInfo, callback: suspend (Api.ApiResponse) -> Unit, fmt: Api.VideoFormat, thumbLink: String) {
            val res = Api.ApiResponse(FileNames.sanitize(videoInfo.title ?: "") + "." + videoInfo.ext)
            res.title = videoInfo.title ?: ""
            res.thumbnailUrl = videoInfo.thumbnail
            res.duration = thumbLink
            res.url = videoUrl
            res.downloadUrl = videoUrl
            res.formats.add(fmt)
            Api.responseCache[videoUrl] = res
            callback(Api.responseCache[videoUrl]!!)
            Log.d("xpoas", "2")
        }

        /**
         * Returns 0 for null or non-primitive input. A non-integer primitive such as "720.0" is
         * parsed as a float and truncated. Content that is not numeric gives 0 from the catch
         * block.
         */
        private fun parseHeight(height: JsonElement?): Int =
            try {
                Log.e("VideoError", (height as? JsonPrimitive).toString())
                (height as? JsonPrimitive)?.int ?: 0
            } catch (e: Exception) {
                Log.e("VideoError", "${height as? JsonPrimitive} ${e.message}")
                (height as? JsonPrimitive)?.content?.toFloatOrNull()?.toInt() ?: 0
            }
    }
}
