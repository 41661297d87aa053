/*
 * Gathers helpers for a video downloader: cached lookup of video metadata, sharing and opening
 * files through a file provider, duration and date formatting, host checks against fixed lists,
 * and loading images into bitmaps. retrieveVideoData serves a url from videoCache when it can;
 * otherwise fetchVideoData runs on the IO dispatcher, and the result is stored and delivered on
 * the main dispatcher. The image loaders fall back to the bcg_empty_thumb drawable, turned into a
 * bitmap by drawableToBitmap, when a load fails. loadDetails picks a url and a size hint from an
 * API response and passes them, with the download sheet, on to showDownloadCoroutine.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.ActivityVideoPlayer
import app.instagram.HttpClientProvider
import app.network.await
import files.FileNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.jsoup.Jsoup
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import androidx.lifecycle.lifecycleScope
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object Utils {

    /**
     * Metadata for one video as held in videoCache; the duration is kept as text, not as a number.
     */
    data class VideoData(
        val size: Long,
        val height: Int,
        val width: Int,
        val thumbnail: Bitmap?,
        val title: String,
        val duration: String
    )

    init {
        // Allocated when the object loads; the bitmap itself is not kept
        createBitmap(128, 96, Bitmap.Config.RGB_565)
    }

    /**
     * Keyed by the exact url string, so two spellings of one address are cached separately. Only
     * successful lookups are stored and nothing here removes entries, so a failed url is fetched
     * again on its next request.
     */
    val videoCache = HashMap<String, VideoData>()

    val searchUrls = listOf<String>(
        "https://www.dailymotion.com/",
        "https://www.tumblr.com/explore/video",
        "https://9gag.com/search?query=videos",
        "https://www.pinterest.com/search/pins/?q=video",
    )

    val popularUrls = listOf<String>(
        "https://www.reddit.com/r/popular/",
        "https://www.imdb.com/",
        "https://www.dailymotion.com/",
        "https://www.tumblr.com/",
        "https://9gag.com/",
        "https://www.pinterest.com/",
        "https://vimeo.com/",
    )

    /**
     * Read by isAdultHost as case-insensitive substrings of a parsed host, so a short entry such
     * as "erome" matches every host that contains it; an entry listed twice does not change the
     * result.
     */
    val adultHosts = listOf(
        "xvideos", "pornhub", "xnxx", "xhamster",
        "stripchat", "chaturbate", "xhamster20.desi",
        "livejasmin", "eporner", "noodlemagazine", "xhamster.desi",
        "youporn", "missav", "bongacams", "xvideos2",
        "nhentai.net", "rule34.xxx", "tnaflix", "redtube",
        "faphouse", "erome", "youjizz", "txxx",
        "hqporner", "ok.xxx", "iporntv.net", "xnxx.tv",
        "upornia", "empflix", "drtuber", "anyporn", "porndoe", "tube8",
        "3movs", "porntube", "4tube", "gotporn",
        "porn300", "hqporner", "daftsex", "spankbang",
        "ru.spankbang", "es.spankbang", "beeg", "hellporno",
        "nuvid", "watchhindiporn.net", "txnhh", "hqporner.com",
        "xvideos.com", "xvideosporno.com", "xvideovlog.com", "xxxdan.com",
        "youjizz.com", "youporn.com", "mrvideospornogratis.com", "youxxx.com",
        "txxx.com", "netflav.com", "noodlemagazine.com", "pornhub.com",
        "xhamster.com", "spankbang.com", "okxxx.com", "porn300.com",
        "pornfind.com", "porngo.com", "pornhubpremium.com", "pornhubshort.com",
        "porny.com", "redtube.com", "supjav.com", "anyporn.com",
        "anysex.com", "tube8.com", "blumpkintube.com", "boundhub.com",
        "tubedare.com", "boyfriendtv.com", "tubesafari.com", "veopornogratis.com",
        "eporner.com", "freeindianporn.com", "xnxx.com", "hqporner.com",
        "xvideos.com", "xvideosporno.com", "xvideovlog.com", "xxxdan.com",
        "youjizz.com", "youporn.com", "mrvideospornogratis.com", "youxxx.com",
        "txxx.com", "netflav.com", "noodlemagazine.com", "pornhub.com",
        "xhamster.com", "spankbang.com", "okxxx.com", "porn300.com",
        "pornfind.com", "porngo.com", "pornhubpremium.com", "pornhubshort.com",
        "porny.com", "redtube.com", "supjav.com", "anyporn.com",
        "anysex.com", "tube8.com", "blumpkintube.com", "boundhub.com",
        "tubedare.com", "boyfriendtv.com", "tubesafari.com", "veopornogratis.com",
        "eporner.com", "freeindianporn.com", "xnxx.com", "xvideosporno.blog.br",
        "xvideo.blog", "cnnamador.com", "xvideos.tv.br", "sexvid.pro",
        "incesto.blog.br", "filmesporno.xxx", "kompoz2.com", "xvideos2.com",
        "sexvid.xxx", "zbporn.com", "xnxx2.com", "xvideos005.com",
        "pornid.xxx", "3gpjizz.mobi", "4kporn.xxx", "xtits.xxx",
        "pornobengala.com", "erome.com", "pornolandia.xxx", "vxxx.com",
        "w4nkr.com", "pornolandia.xxx", "pornomineiro.com", "porntrex.com",
        "pussyboy.net", "redporn.video", "youhdjizz.com", "area51.porn",
        "pornwhite.com", "sleazyneasy.com", "vikiporn.com", "xfree.com",
        "pervclips.com", "xvideos-hd.blog", "winporn.com", "capetinhas.blog",
        "putasvideo.com",
        "sexalarab.com", "sexmix.net"
    )

    /**
     * Read by isShortAdultHost with the same substring rule; its first entry only matches hosts
     * that contain ".com" after "xvideos".
     */
    val shortAdultHosts = listOf(
        "xvideos.com", "pornhub", "xnxx", "xhamster",
        "stripchat", "chaturbate", "xhamster20.desi",
        "livejasmin", "eporner", "noodlemagazine", "xhamster.desi",
        "youporn", "missav", "bongacams", "xvideos2",
        "nhentai.net", "rule34.xxx", "tnaflix", "redtube",
        "faphouse", "erome", "youjizz", "txxx",
        "hqporner", "ok.xxx", "iporntv.net", "xnxx.tv"
    )

    /**
     * A cache hit calls fn at once on the caller's dispatcher, while a miss calls fn or onError on
     * the main dispatcher, so fn must not rely on one thread. Two calls for one url that overlap
     * both fetch, and the later result replaces the earlier cache entry.
     */
    suspend fun retrieveVideoData(
        context: Context, url: String, saveThumbnail: Boolean, fn: suspend (VideoData) -> Unit,
        onError: suspend () -> Unit = {}
    ) {
        if (videoCache.containsKey(url)) {
            fn(videoCache[url]!!)
        } else {
            withContext(Dispatchers.IO) {
                val videoData = fetchVideoData(context, url, saveThumbnail)

                if (videoData != null) {
                    withContext(Dispatchers.Main) {
                        videoCache[url] = videoData
                        // The !! holds because the entry was written just above, inside the same
                        // main-thread block.
                        fn(videoCache[url]!!)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onError()
                    }
                }
            }
        }
    }

    /**
     * Returns whatever RetrieveVideoDataCoroutine.run gives, null included; nothing is cached
     * here, so retrieveVideoData is the caching entry point.
     */
    suspend fun fetchVideoData(context: Context, url: String, saveThumbnail: Boolean): VideoData? {
        return withContext(Dispatchers.IO) {
            return@withContext RetrieveVideoDataCoroutine(context, url, saveThumbnail).run()
        }
    }


    fun shareFile(context: Context, file: File) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = getMimeType(file)

        // From Android N a content uri under the "<package>.provider" FileProvider authority is
        // sent with a read grant, because a raw file uri may not leave the app there; older
        // versions send the file uri itself.
        val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }

        share.putExtra(Intent.EXTRA_STREAM, contentUri)

        // When no app accepts the send intent, nothing is started and no error is reported.
        if (share.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(share, ""))
        }
    }

    suspend fun isDownloadWorkerRunning(context: Context): Boolean {
        val db = Database.getInstance(context)
        // Looks at the first download with status 1, by the tag enqueueDownloadWork gives its work
        // (its absolute path). If there is none, the tag becomes "DownloadTagnull", which normally
        // matches no work, so the result is false.
        val task = db.downloadsDao().getByState(1).firstOrNull()
        val name = "DownloadTag${task?.absolutePath}"

        val future = WorkManager.getInstance(context).getWorkInfosByTag(name)

        val workInfos = future.await()
        // Queued work counts as well, so a download that is waiting to start also gives true.
        return workInfos.any { info ->
            info.state == WorkInfo.State.RUNNING || info.state == WorkInfo.State.ENQUEUED
        }
    }

    /**
     * Copies in 1024-byte chunks; dst is truncated and overwritten, not appended to.
     */
    fun copyFile(src: File, dst: File?) {
        try {
            FileInputStream(src).use { `in` ->
                FileOutputStream(dst).use { out ->
                    val buffer = ByteArray(1024)
                    while (true) {
                        val read = `in`.read(buffer)
                        if (read == -1) break
                        out.write(buffer, 0, read)
                    }
                }
            }
        } catch (_: IOException) {
        }
    }

    /**
     * Builds a market link for this app's own package and pins it to the Play Store activity
     * (package com.android.vending). Returns null when that app does not handle the link. If
     * several of its activities match, the last match wins, since each one overwrites the
     * component.
     */
    fun getMarketIntent(context: Context): Intent? {
        var componentName: ComponentName? = null
        val marketIntent = Intent(Intent.ACTION_VIEW, ("market://details?id=" + context.packageName).toUri())

        var found = false
        for (handler in (context.packageManager.queryIntentActivities(marketIntent, 0))) {
            if (handler.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                val info = handler.activityInfo
                componentName = ComponentName(info.applicationInfo.packageName, info.name)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                marketIntent.component = componentName
                found = true
            }
        }

        return if (!found) {
            null
        } else marketIntent
    }

    /**
     * Hours appear only when nonzero: 3,725,000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 =
     * 2 and hours 1, so "01:02:05", while 65,000 ms gives "01:05".
     */
    @SuppressLint("DefaultLocale")
    fun formatMilliseconds(milliseconds: Long): String {
        val seconds = milliseconds / 1000 % 60
        val minutes = (milliseconds / (1000 * 60) % 60)
        val hours = (milliseconds / (1000 * 60 * 60) % 24)

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Calendar.MONTH counts from 0, hence the + 1. The parts are not zero-padded, so the fifth day
     * of the third month starts "5.3." and is followed by the year.
     */
    fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        return calendar[Calendar.DAY_OF_MONTH].toString() + "." + (calendar[Calendar.MONTH] + 1) + "." + calendar[Calendar.YEAR]
    }

    /**
     * Always three fields, and the hours are not taken modulo 24: 3,725,000 ms gives "01:02:05",
     * and 90,000,000 ms gives "25:00:00".
     */
    @SuppressLint("DefaultLocale")
    fun formatMillisHms(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Each field subtracts the whole larger units: 3725 s gives 1 hour, 62 - 60 = 2 minutes and
     * 3725 - 3720 = 5 seconds, so "01:02:05".
     */
    @SuppressLint("DefaultLocale")
    fun formatSecondsHms(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds))
        val remainingSeconds = seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds))
        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }

    /**
     * Runs FileSizeCoroutine on the IO dispatcher with 10000L as its first argument and returns
     * the Long that its run gives.
     */
    suspend fun requestWithTimeout(url: String, includeFileMetadata: Boolean): Long = withContext(Dispatchers.IO) {
        return@withContext FileSizeCoroutine(10000L, url, includeFileMetadata).run()
    }

    /**
     * Keeps the text after the last '/', or the whole string when there is none. For example
     * ".../a/clip.webm?x=1" becomes "clip.webm", which has no ".mp4" and so becomes
     * "clip.webm.mp4" before FileNames.sanitize.
     */
    fun toVideoFileName(url: String): String {

        var fileName = url.substring(url.lastIndexOf('/') + 1)

        if (fileName.contains("?")) {
            // The cut is at the last '?', so in a name with two of them the text up to the second
            // one is kept.
            fileName = fileName.substring(0, fileName.lastIndexOf('?'))
        }

        if (!fileName.contains(".mp4")) {
            fileName += ".mp4"
        }

        return FileNames.sanitize(fileName)

    }

    /**
     * Null input, and anything okhttp cannot parse as an http or https url, give null instead of
     * throwing. The host comes back in okhttp's canonical lowercase form.
     */
    fun extractHost(url_name: String?): String? {
        return try {
            if (url_name == null) throw IllegalArgumentException()

            android.util.Log.d("GetHost", "url = $url_name host = ${url_name.toHttpUrl().host}")

            url_name.toHttpUrl().host
        } catch (_: Exception) {
            null
        }
    }


    /** The video's title from its metadata, or "" when it cannot be read. */
    suspend fun fetchTitle(context: Context, url: String): String =
        fetchVideoData(context, url, false)?.title ?: ""

    /**
     * Fills the download sheet from the response: its title when it has one (showDownload reads a
     * missing one from the video), then the first format's size and, when the sheet has none yet,
     * the thumbnail.
     */
    suspend fun loadDetails(activity: ActivityHost, binding: DialogDownloadBinding, apiResponse: Api.ApiResponse, pageUrl: String) {
        // The first format's url wins. With no formats the response's downloadUrl is used, and
        // when that is empty the page url itself.
        val format = apiResponse.formats.firstOrNull()
        val url = format?.url ?: apiResponse.downloadUrl.ifEmpty { pageUrl }
        if (apiResponse.title.isNotBlank()) binding.tvTitle.text = apiResponse.title
        // Sizes of zero or less count as unknown, so a format size of 0 falls back to the response
        // size, and when both are unknown the hint is null.
        val sizeHint = format?.size?.takeIf { it > 0 } ?: apiResponse.size?.takeIf { it > 0 }
        // The sheet's current thumbnail drawable is passed as it is, with a new, empty
        // Ref.ObjectRef and the activity's lifecycleScope.
        showDownloadCoroutine(
            activity.lifecycleScope, url, Ref.ObjectRef(), binding.ivThumbnail.drawable, pageUrl, binding, apiResponse, sizeHint
        )
    }

    /**
     * The extension is read from the file's uri and lowercased before lookup, so "CLIP.MP4" maps
     * like "clip.mp4". A missing or unknown extension gives null.
     */
    fun getMimeType(file: File): String? {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(
            file.toUri().toString()
        ).lowercase())
    }

    /**
     * Same lookup as getMimeType, applied to the raw url text; query or fragment parts are left to
     * getFileExtensionFromUrl.
     */
    fun getMimeTypeFromUrl(urlToCheck: String): String? {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(urlToCheck).lowercase())
    }

    /**
     * Removes the app-specific "/Android/data/<package>/files" segment, then collapses doubled
     * slashes, so ".../0/Android/data/<package>/files/sub" becomes ".../0/sub".
     */
    fun normalizeStoragePath(context: Context, folder: File): String {
        return folder.absolutePath.replace("""/Android/data/${context.packageName}/files""", "/").replace("//", "/")
    }

    // Reads the og:image meta tag of the page; passes null when the request fails
    suspend fun fetchOgImage(url: String, onResult: suspend (String?) -> Unit) {
        Log.d("CHECK", url.toString())
        runCatching {
            val call = HttpClientProvider.getClient().newCall(Request.Builder().url(url).build())
            call.await().use { response ->
                val document = response.body?.string()?.let { Jsoup.parse(it) }
                Log.d("CHECK", "document $document")
                val imageUrl = document?.select("meta[property=og:image]")?.attr("content")
                onResult(imageUrl)
            }
        }.onFailure {
            onResult(null)
        }
    }

    // Prepares the media with a player and waits for it to report the duration
    suspend fun getVideoDuration(activity: ActivityHost, url: String): String {
        return try {
            // The coroutine waits until the player reports ready or reports an error; each path
            // releases the player itself.
            val duration = suspendCoroutine<Long> { continuation ->
                val player = ExoPlayer.Builder(activity).build()
                player.setMediaItem(MediaItem.fromUri(url))
                player.prepare()
                player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            continuation.resume(player.duration)
                            player.release()
                        }
                    }

                    // Media that fails to load never gets ready: the error ends the wait, and the catch
                    // below answers "00:00:00".
                    override fun onPlayerError(error: PlaybackException) {
                        player.release()
                        continuation.resumeWithException(error)
                    }
                })
            }
            // Under one hour the text has only two fields, so 65,000 ms reads "01:05", while the
            // failure answer below always has three.
            formatMilliseconds(duration)
        } catch (e: Exception) {
            e.printStackTrace()
            "00:00:00"
        }
    }

    fun hideKeyboard(activity: ActivityHost) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (inputMethodManager != null) {
            // The focused view's window token is used. When nothing has focus, a newly created
            // View supplies the token instead.
            val windowToken = activity.currentFocus?.windowToken ?: View(activity).windowToken
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * Null input, unparsable urls and non-http schemes give false. Otherwise a host such as
     * "m.xnxx.com" matches because it contains the entry "xnxx", ignoring case.
     */
    fun isAdultHost(urlToCheck: String?): Boolean {
        return try {

            val host = if (urlToCheck != null) urlToCheck.toHttpUrl().host else null

            android.util.Log.d("HostCheck", "host = $host")

            adultHosts.any { it ->
                host != null && host.contains(it, ignoreCase = true)
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Same parsing and matching as isAdultHost, over the shorter shortAdultHosts list.
     */
    fun isShortAdultHost(urlToCheck: String?): Boolean {
        return try {

            val host = if (urlToCheck != null) urlToCheck.toHttpUrl().host else null

            android.util.Log.d("HostCheck", "host = $host")

            shortAdultHosts.any { it ->
                host != null && host.contains(it, ignoreCase = true)
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Both callbacks are no-ops; on failure the placeholder thumbnail is returned, so the caller
     * always gets a bitmap.
     */
    suspend fun loadBitmapWithDefaults(context: Context, url: String?): Bitmap {
        return loadBitmapByUrl(context, url, onSuccess = {}, onError = {})
    }

    /**
     * Runs one Coil request on the IO dispatcher with memory and disk caching. onSuccess or
     * onError runs with the resulting bitmap as its receiver before that same bitmap is returned.
     */
    suspend fun loadBitmapByUrl(
        context: Context,
        url: String?,
        onSuccess: suspend Bitmap.() -> Unit,
        onError: suspend Bitmap.() -> Unit
    ): Bitmap = withContext(Dispatchers.IO) {

        val loader = context.imageLoader

        // Addresses without a scheme are loaded over https
        val finalUrl = if (url?.contains("http") == true) {
            url
        } else {
            "https:$url"
        }

        val request = ImageRequest.Builder(context)
            .data(finalUrl)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()

        Log.d("loadBitmap", "loadBitmapByUrl: $url")

        val drawable = loader.execute(request)

        Log.d("loadBitmap", "loadBitmapByUrl: ${(drawable as? ErrorResult)?.throwable?.stackTraceToString()}")

        if (drawable is SuccessResult) {
            (drawable.drawable as BitmapDrawable).bitmap!!.apply {
                onSuccess()
            }
        } else {
            // On any non-success result the bundled bcg_empty_thumb drawable is turned into a
            // bitmap, and onError sees that bitmap.
            drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.bcg_empty_thumb)!!).apply {
                onError()
            }
        }
    }

    /**
     * Same cached request as loadBitmapByUrl, but from a Uri, without callbacks or logging, and
     * with the same placeholder on failure.
     */
    suspend fun loadBitmapByUri(
        context: Context,
        uri: Uri
    ): Bitmap = withContext(Dispatchers.IO) {

        val loader = context.imageLoader

        val request = ImageRequest.Builder(context)
            .data(uri)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()

        val drawable = loader.execute(request)

        if (drawable is SuccessResult) {
            (drawable.drawable as BitmapDrawable).bitmap
        } else {
            drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.bcg_empty_thumb)!!)
        }
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap object is returned, not copied, so changes to it also show
        // in the drawable.
        return if (drawable is BitmapDrawable && drawable.bitmap != null) {
            drawable.bitmap
        } else {
            // Other drawables are drawn at their intrinsic size. Drawables that report none, such
            // as a ColorDrawable with -1, get a 1x1 bitmap, because a bitmap must be at least one
            // pixel wide and high.
            val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        }
    }

    fun viewToBitmap(view: View): Bitmap {
        val width = view.width
        val height = view.height
        // A view that is not yet measured would need a zero-sized bitmap, which cannot be created,
        // so a blank 96x96 RGB_565 bitmap is returned instead.
        if (width <= 0 || height <= 0) {
            return createBitmap(96, 96, Bitmap.Config.RGB_565)
        }
        val bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The view is laid out again at its current bounds before drawing, so it is drawn at full
        // size into the new bitmap.
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        return bitmap
    }

    fun openFile(context: ActivityHost, file: File) {

        val mimeType = getMimeType(file)

        // Files with a video mime type, and any name containing "!", open in ActivityVideoPlayer
        // with the absolute path in the "path" extra. Everything else goes to an outside viewer.
        if (mimeType?.contains("video", true) == true || file.name.contains("!", true)) {

            context.startActivity(
                Intent(context, ActivityVideoPlayer::class.java).putExtra(
                    "path", file.absolutePath
                )
            )

        } else {
            val newFileIntent = Intent(Intent.ACTION_VIEW)

            // Uses the same FileProvider authority and read grant as shareFile, for the same
            // reason.
            val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newFileIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            } else {
                Uri.fromFile(file)
            }

            // mimeType may be null here, which leaves the intent without a type when it is
            // resolved.
            newFileIntent.setDataAndType(fileUri, mimeType)

            if (newFileIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(newFileIntent)
            }

        }
    }

    /**
     * Tries three sources in order: the primary external storage root; then, when more than one
     * volume exists, the first app files directory reduced by normalizeStoragePath; and last the
     * EXTERNAL_STORAGE environment variable, where an empty value counts as missing.
     */
    fun getStoragePath(context: Context): String? {

        Environment.getExternalStorageDirectory()?.let { return it.absolutePath }

        ContextCompat.getExternalFilesDirs(context, null).takeIf { it.size > 1 }?.first()?.let { return normalizeStoragePath(context, it) }

        return System.getenv("EXTERNAL_STORAGE")?.ifEmpty { null }

    }
}
