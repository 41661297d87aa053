/*
 * Turns a page URL into downloadable formats and starts downloads. getApiResponse sends Instagram
 * URLs to InstagramParser, Facebook URLs to FacebookParser and then FacebookFormatsJob, and every
 * other URL to ResponseFetcher, which runs YoutubeDlCoroutine. Each path stores its ApiResponse in
 * the shared responseCache and passes it to the caller's callback, and waitFormats and
 * waitThumbnail poll that cache. download and downloadFileM3u8 build or adjust an EntityDownloads
 * and run DownloadFileJob. That job writes the database row and queues DownloadWorker through
 * enqueueDownloadWork, and retryDownload cancels that work by its tag.
 */
package app.ads

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.services.DownloadWorker
import com.yausername.youtubedl_android.YoutubeDLNew
import app.download3.EntityDownloads
import java.time.Instant
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mappers.toEntity
import mappers.toModel
import okhttp3.HttpUrl.Companion.toHttpUrl
import parsers.FacebookParser
import parsers.FacebookVideo
import app.instagram.InstagramParser
import strings.toSafeFileName

object Api {
    @JvmStatic
    suspend fun downloadFileM3u8(context: Context, downloadEntity: EntityDownloads, callback: (String) -> Unit) {

        // The check is case-sensitive, so "/x/clip" becomes "/x/clip.mp4" and "/x/clip.MP4"
        // becomes "/x/clip.MP4.mp4".
        val entity = if (downloadEntity.absolutePath.endsWith(".mp4").not()) {
            downloadEntity.copy(absolutePath = "${downloadEntity.absolutePath}.mp4")
        } else {
            downloadEntity
        }

        // The job deletes files and writes database rows, so it runs on the IO dispatcher and this
        // function suspends until it ends.
        withContext(Dispatchers.IO) {
            DownloadFileJob(context, entity, callback)()
        }
    }

    @JvmStatic
    fun isDownloadableUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        return try {
            // toHttpUrl throws IllegalArgumentException for text that is not an http or https URL,
            // and the catch below turns that into false.
            val httpUrl = url.toHttpUrl()

            val host = httpUrl.host

            when {
                host.contains("google", true) -> {
                    false
                }

                host.contains("youtube", true) -> {
                    false
                }

                httpUrl.encodedPath == "/" -> {
                    false
                }

                else -> {
                    true
                }
            }
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    @JvmStatic
    suspend fun retryDownload(context: Context, downloadEntity: EntityDownloads) {
        // The tag must match the one enqueueDownloadWork adds, which DownloadFileJob builds from
        // the same absolutePath.
        val tag = "DownloadTag${downloadEntity.absolutePath}"
        WorkManager.getInstance(context).cancelAllWorkByTag(tag)

        // State 3 is the same value DownloadFileJob writes when its update fails.
        downloadEntity.state0Process1Paused2Finished = 3

        // The entity goes through toModel and toEntity before insert, and the result is logged.
        Database.getInstance(context.applicationContext).downloadsDao().insert(downloadEntity.toModel().toEntity().also {
            Log.d("Download", it.toString())
        })

    }

    /**
     * Keys are whatever URL each path caches under: the video URL for Instagram and single-format
     * Facebook, the page URL for multi-format Facebook, and realUrl as checked by ResponseFetcher;
     * polling loops read it from IO threads.
     */
    @JvmField
    val responseCache = ConcurrentHashMap<String, ApiResponse>()

    /**
     * waitThumbnail reads this map only as a fallback when the cached ApiResponse has no
     * thumbnail.
     */
    @JvmField
    val thumbnailCache = LinkedHashMap<String, Bitmap>()

    suspend fun getApiResponse(
        app: Application,
        context: Context,
        url: String,
        callback: suspend (ApiResponse, originalUrl: String) -> Unit,
        callbackError: (String) -> Unit
    ) {
        (app as App).initializeLibs()
        // Even Instagram and Facebook URLs wait here until the youtube-dl holder is ready, because
        // this runs before the branch.
        val youtubeDLNew = app.youtubeDlHolder.await()
        // Routing uses plain substrings anywhere in the URL, and Instagram is checked first, so a
        // URL that holds both words goes to InstagramParser.
        if (url.contains("instagram") || url.contains("facebook")) {
            if (url.contains("instagram")) {
                InstagramParser.parseReel(
                    url,
                    { reel ->
                        val apiResponse = ApiResponse("${reel.title.toSafeFileName().take(30)}.mp4")
                        // The filename is the sanitized title cut to 30 characters plus ".mp4", so
                        // "My Reel Title" becomes something like "My Reel Title.mp4".
                        apiResponse.thumbnailUrl = reel.thumbnailUrl

                        val videoUrl = reel.videoUrl
                        if (!videoUrl.isNullOrBlank()) {
                            apiResponse.downloadUrl = videoUrl
                            apiResponse.formats.add(VideoFormat(
                                url = videoUrl
                            ))
                            // The response is cached under the video URL, and the callback
                            // receives that video URL as originalUrl instead of the page URL.
                            responseCache[videoUrl] = apiResponse
                            callback(apiResponse, videoUrl)
                        } else {
                            callbackError("Download url is not found")
                        }
                    },
                    {
                        callbackError(it)
                    }
                )
            } else if (url.contains("facebook")) {
                FacebookParser.parse(url, {
                    // FacebookFormatsJob reads the downloads table, so the parsed result is
                    // handled on IO.
                    withContext(Dispatchers.IO) {
                        FacebookFormatsJob(
                            reel = it,
                            context = context,
                            callback = callback,
                            callbackError = callbackError,
                            url = url
                        )()
                    }
                }, {
                    callbackError(it)
                })
            }
        } else {
            // For other hosts the callback is given the original page URL.
            ResponseFetcher.fetchResponse(
                app,
                context,
                youtubeDLNew,
                url,
                { callback(it, url) },
                { callbackError(it) }
            )
        }
    }

    object ResponseFetcher {

        suspend fun fetchResponse(
            app: Application,
            context: Context,
            youtubeDLNew: YoutubeDLNew,
            realUrl: String,
            callback: suspend (ApiResponse) -> Unit,
            callbackError: (String) -> Unit
        ) {
            // A cache hit calls back at once and skips youtube-dl completely.
            if (responseCache.containsKey(realUrl)) {
                callback(responseCache[realUrl]!!)
            } else {
                try {
                    withContext(Dispatchers.IO) {
                        YoutubeDlCoroutine(
                            youtubeDLNew,
                            realUrl,
                            context,
                            app,
                            callback = callback,
                            onError = callbackError
                        ).run(this)
                    }
                } catch (e: Exception) {
                    // Any exception from the youtube-dl run is reported on the main thread, with
                    // an empty string when it has no message.
                    withContext(Dispatchers.Main) {
                        callbackError(e.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * height defaults to 0 and formatId to an empty string; Facebook formats set formatId to null.
     */
    data class VideoFormat(
        var height: Int = 0,
        var size: Long = 0,
        val url: String,
        var formatId: String? = ""
    ) {
        /**
         * The height goes before the last dot: "clip.mp4" with height 720 gives "clip (720).mp4",
         * "a.b.mp4" gives "a.b (720).mp4", and "clip" gives "clip (720)".
         */
        fun makeUniqueFilename(filename: String): String {
            return if (filename.contains(".")) {
                filename.substring(0, filename.lastIndexOf('.')) + " ($height)" + filename.substring(filename.lastIndexOf("."))
            } else {
                "$filename ($height)"
            }
        }
    }

    private class FacebookFormatsJob(
        private val reel: FacebookVideo,
        private val context: Context,
        private val callback: suspend (ApiResponse, url: String) -> Unit,
        private val callbackError: (String) -> Unit,
        private val url: String
    ) {
        suspend operator fun invoke() {
            reel.toString()

            var title = reel.title
            // Numbers repeated reels by how many saved downloads already carry that title
            if (title != null && title.contains("Facebook Reel")) {
                // The count covers every stored path containing "Facebook Reel", whatever the rest
                // of the title is, so "My Facebook Reel" with two such rows becomes "My Facebook
                // Reel (2)".
                val duplicatesSize = Database.getInstance(context).downloadsDao().getAll().count {
                    it.absolutePath.contains("Facebook Reel")
                }

                title = reel.title + if (duplicatesSize > 0) {
                    " ($duplicatesSize)"
                } else {
                    ""
                }
            }

            // A null title still goes through toSafeFileName and the name is cut to 30 characters
            // before ".mp4" is added, so long titles can collide.
            val apiResponse = ApiResponse("${title.toSafeFileName().take(30)}.mp4")
            apiResponse.thumbnailUrl = reel.thumbnailUrl
            // Facebook responses carry direct links, so useYoutubeDl is cleared.
            apiResponse.useYoutubeDl = false

            val list = reel.formats.map { format ->
                val size = format.size
                val quality = format.quality
                // Quality maps HD to 1080 and SD to 720, and any other value, null included, to
                // 480.
                val height = when (quality) {
                    "HD" -> 1080
                    "SD" -> 720
                    else -> 480
                }
                val originalUrl = format.url

                VideoFormat(
                    url = originalUrl,
                    size = size,
                    height = height,
                    formatId = null
                )
            }

            apiResponse.formats = list.toMutableList()

            // With exactly one format, that format's URL and size become the response's, and it is
            // cached and reported under the format URL.
            if (list.size == 1) {
                apiResponse.downloadUrl = apiResponse.formats[0].url
                apiResponse.size = apiResponse.formats[0].size
                responseCache[apiResponse.formats[0].url] = apiResponse
                callback(apiResponse, apiResponse.downloadUrl)
                return
            }

            // This check comes after the single-format case; an empty list can never be size 1, so
            // the order does not change the outcome.
            if (apiResponse.formats.isEmpty()) {
                callbackError("Download url is not found")
                return
            }

            apiResponse.toString()

            // With several formats, downloadUrl stays the page URL and the response is cached
            // under it, and the formats list holds the per-quality links.
            apiResponse.downloadUrl = url
            responseCache[url] = apiResponse
            callback(apiResponse, apiResponse.downloadUrl)
        }
    }

    /**
     * Polls every 100 ms until the entry for url exists with at least one format; there is no
     * timeout, so it waits until the entry appears or the coroutine is cancelled at delay.
     */
    suspend fun waitFormats(url: String): ApiResponse {
        withContext(Dispatchers.IO) {
            while (responseCache[url]?.formats.isNullOrEmpty()) {
                delay(100)
            }
        }

        return responseCache[url]!!
    }

    /**
     * A null url returns null at once; otherwise polling stops when either cache holds a
     * thumbnail, and the ApiResponse's own thumbnail wins over thumbnailCache.
     */
    suspend fun waitThumbnail(url: String?): Bitmap? {
        if (url == null) return null

        withContext(Dispatchers.IO) {
            while (responseCache[url]?.thumbnail == null && thumbnailCache[url] == null) {
                delay(100)
            }
        }

        return responseCache[url]?.thumbnail ?: thumbnailCache[url]
    }

    /**
     * Equality and hashCode use only filename, so two responses for different pages with the same
     * filename count as equal in sets and map keys.
     */
    class ApiResponse(
        var filename: String
    ) {
        var thumbnailUrl: String? = null
        var description: String = ""
        var title: String = ""
        var formats: MutableList<VideoFormat> = mutableListOf()
        var downloadUrl: String = ""
        var thumbnail: Bitmap? = null

        /**
         * null until a size is known; the single-format Facebook path fills it in.
         */
        var size: Long? = null
        var useYoutubeDl = true

        /** The page the response was made for. */
        var url: String = ""
        var domain: String = ""
        var duration: String = ""
        var cookies: String = ""
        var userAgent: String? = null
        var referer: String? = null
        /** The download takes [url] as its page address instead of the chosen format's. */
        var useOwnUrl = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ApiResponse) return false

            return filename == other.filename
        }

        override fun hashCode(): Int {
            return filename.hashCode()
        }

        override fun toString(): String {
            return "ApiResponse(filename=$filename)"
        }
    }

    @JvmStatic
    fun enqueueDownloadWork(context: Context, filename: String) {
        // The request needs a connected network but not charging, and starts with no delay; its
        // unique work name is the current epoch millisecond, so KEEP only matters when two calls
        // share a millisecond, and then the second request is dropped.
        val request = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInitialDelay(0, TimeUnit.SECONDS)
            .setConstraints(
                Constraints(
                    requiredNetworkType = NetworkType.CONNECTED,
                    requiresCharging = false
                )
            ).addTag("DownloadTag$filename").build()

        // Each request is enqueued under its own unique name taken from the current time
        WorkManager.getInstance(context)
            .beginUniqueWork(Instant.now().toEpochMilli().toString(), ExistingWorkPolicy.KEEP, request)
            .enqueue()
    }

    /**
     * Starts a direct (non-m3u8) download: the row for [fileName] in the downloads folder is
     * written with state 1, DownloadWorker is queued, and [callback] gets the file's absolute path.
     */
    @JvmStatic
    suspend fun download(
        totalSize: Long,
        context: Context,
        fileName: String,
        url: String,
        domain: String,
        urlPage: String,
        formatId: String?,
        urlThumbnail: String?,
        duration: String?,
        cookieString: String?,
        referer: String?,
        callback: (String) -> Unit,
        isFromBrowser: Boolean
    ) {
        // Used only when the "folderDownloads" preference is absent.
        val defaultPath = File("${Utils.getStoragePath(context)}/Download/${context.getString(R.string.app_name)}").absolutePath
        val folder = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("folderDownloads", defaultPath)!!
        // New rows start in state 1 with the given size, and a null cookie string is stored as
        // empty.
        val entity = EntityDownloads(
            absolutePath = File(folder, fileName).absolutePath,
            url = url,
            state0Process1Paused2Finished = 1,
            totalSize = totalSize,
            domain = domain,
            urlPage = urlPage,
            formatId = formatId,
            urlThumbnail = urlThumbnail,
            duration = duration,
            isFromBrowser = isFromBrowser,
            cookieString = cookieString ?: ""
        )
        withContext(Dispatchers.IO) {
            DownloadFileJob(context, entity, callback)()
        }
    }

    private class DownloadFileJob(
        private val context: Context,
        private val downloadEntity: EntityDownloads,
        private val callback: (String) -> Unit
    ) {

        suspend operator fun invoke() {
            val pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

            val appName = context.getString(R.string.app_name)
            // The folder is worked out again here from the same preference, so the directory
            // exists before the worker writes into it.
            val defaultPath = File("${FileUtils.getStoragePath(context)}/Download/$appName").absolutePath
            val path = pref.getString("folderDownloads", defaultPath)!!

            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val file = File(downloadEntity.absolutePath)
            // Any file already at the target path is deleted, so a new download with the same name
            // replaces it.
            if (file.exists()) {
                file.delete()
            }

            val dao = Database.getInstance(context.applicationContext).downloadsDao()
            // The entity is inserted first and then updated with its toModel/toEntity round trip;
            // a failure in the update or in what follows falls to the catch below.
            dao.insert(downloadEntity)
            try {
                Database.getInstance(context.applicationContext).downloadsDao().update(downloadEntity.toModel().toEntity().also {
                    Log.d("Download", it.toString())
                })

                // The caller gets the absolute path on the main thread after the row is saved,
                // before any work is queued.
                withContext(Dispatchers.Main) {
                    NotifyFilenameJob(callback, downloadEntity)()
                }

                // New work is queued only when Utils.isDownloadWorkerRunning reports false;
                // otherwise no new request is made here.
                val isRefreshed = Utils.isDownloadWorkerRunning(context)
                if (isRefreshed.not()) {
                    enqueueDownloadWork(context.applicationContext, downloadEntity.absolutePath)
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException marks the row with state 3 and writes it again.
                downloadEntity.state0Process1Paused2Finished = 3

                Database.getInstance(context.applicationContext).downloadsDao().insert(downloadEntity.toModel().toEntity().also {
                    Log.d("Download", it.toString())
                })
            }
        }

        private class NotifyFilenameJob(
            private val callback: (String) -> Unit,
            private val downloadEntity: EntityDownloads
        ) {
            /**
             * Hands the download's absolute path to the callback it was given.
             */
            operator fun invoke() {
                callback(downloadEntity.absolutePath)
            }
        }

    }

}
