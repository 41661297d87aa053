package parsers

import app.ads.Utils
import app.instagram.HttpClientProvider
import app.network.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.jsoup.Jsoup

/** One quality of a Facebook video: its label ("HD" or "SD"), address and byte size. */
data class FacebookFormat(
    val quality: String,
    val url: String,
    val size: Long = 0L
)

/**
 * formats is never empty when onSuccess receives it.
 */
data class FacebookVideo(
    val title: String?,
    val thumbnailUrl: String?,
    val formats: List<FacebookFormat>
)

/**
 * Reads a Facebook video page: the HD and SD addresses from the page's video data, the title and
 * thumbnail from its og tags (og:video stands in when the page has no video data).
 */
object FacebookParser {

    /**
     * Keys are tried in order, and the first one found in the page wins.
     */
    private val hdKeys = listOf("browser_native_hd_url", "playable_url_quality_hd", "hd_src")
    private val sdKeys = listOf("browser_native_sd_url", "playable_url", "sd_src")

    suspend fun parse(url: String, onSuccess: suspend (FacebookVideo) -> Unit, onError: (String) -> Unit) {
        val video = try {
            withContext(Dispatchers.IO) {
                val request = Request.Builder().url(url).build()
                val html = HttpClientProvider.getClient().newCall(request).await().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException(response.message)
                    response.body?.string() ?: ""
                }
                // No base URI is given, so og tags are read as written and not resolved.
                val document = Jsoup.parse(html)
                // attr on an empty selection returns an empty string, which ifBlank turns into
                // null.
                fun meta(property: String) =
                    document.select("meta[property=$property]").attr("content").ifBlank { null }

                val formats = mutableListOf<FacebookFormat>()
                findUrl(html, hdKeys)?.let { formats.add(FacebookFormat("HD", it)) }
                // SD is skipped when its address is the same as HD's.
                findUrl(html, sdKeys)?.let { sd -> if (formats.none { it.url == sd }) formats.add(FacebookFormat("SD", sd)) }
                // og:video is used only when no key matched, and it is labelled SD.
                if (formats.isEmpty()) meta("og:video")?.let { formats.add(FacebookFormat("SD", it)) }

                FacebookVideo(
                    title = meta("og:title") ?: "Facebook Reel",
                    thumbnailUrl = meta("og:image"),
                    formats = formats.map { it.copy(size = Utils.requestWithTimeout(it.url, false)) }
                )
            }
        } catch (e: Exception) {
            // Network, HTTP and parse failures all end here, and onSuccess is not called.
            onError(e.message ?: "Error")
            return
        }
        if (video.formats.isEmpty()) {
            onError("Download url is not found")
        } else {
            onSuccess(video)
        }
    }

    /** The first of [keys] set to a string in the page's JSON, unescaped. */
    private fun findUrl(html: String, keys: List<String>): String? {
        for (key in keys) {
            // The capture allows escaped quotes. An empty string value does not match, so the next
            // key is tried.
            val match = Regex("\"$key\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)+)\"").find(html) ?: continue
            return match.groupValues[1]
                .replace("\\/", "/")
                .replace(Regex("\\\\u([0-9a-fA-F]{4})")) { it.groupValues[1].toInt(16).toChar().toString() }
                .replace("\\\"", "\"")
                .replace("\\\\", "\\")
        }
        // None of the keys had a non-empty string value.
        return null
    }
}
