/*
 * Scrapes a video page and its HLS master playlist into a DetectedVideo with one DetectedFormat
 * per playlist variant. parseVideo downloads the page on the IO dispatcher and picks the player
 * script under the element with id video-player-bg. It reads the title, HLS URL and thumbnail from
 * that script with the shared regexes, and the duration from the og:duration meta tag. It then
 * fetches the playlist through fetchPlaylist and pairs the bandwidth, height and name matches by
 * index. Exceptions thrown inside runCatching, including the explicit ones for a bad response or
 * no formats, come back as a failed Result.
 */
package app.instagram

import android.os.Build
import android.text.Html
import app.network.await
import app.text.normalizeTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

internal object XvideosParser {
    /**
     * Group 1 is the quoted argument, so it ends at the first single quote.
     */
    val VIDEO_TITLE_PATTERN =
        Regex(
            pattern = "setVideoTitle\\('([^']+)'\\);",
            options =
                setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.UNIX_LINES,
                ),
        )

    val HLS_PATTERN =
        Regex(
            pattern = "setVideoHLS\\('([^']+)'\\);",
            options =
                setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.UNIX_LINES,
                ),
        )

    val THUMB_PATTERN =
        Regex(
            pattern = "setThumbUrl\\('([^']+)'\\);",
            options =
                setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.UNIX_LINES,
                ),
        )

    val BANDWIDTH_PATTERN =
        Regex(
            pattern = "BANDWIDTH=(\\d+)",
            options =
                setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.UNIX_LINES,
                ),
        )

    /**
     * Only the height is captured, so RESOLUTION=1280x720 yields 720.
     */
    val RESOLUTION_PATTERN =
        Regex(
            pattern = "RESOLUTION=\\d+x(\\d+)",
            options =
                setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.UNIX_LINES,
                ),
        )

    /**
     * Captures a label such as 720p from NAME="720p".
     */
    val NAME_PATTERN =
        Regex(
            pattern = "NAME=\\\"(\\d+p)\\\"",
            options =
                setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.UNIX_LINES,
                ),
        )

    /**
     * One client is shared by both the page and the playlist requests.
     */
    val httpClient: OkHttpClient = HttpClientProvider.create()

    /**
     * Returns an empty string for a non-success status or a missing body. Exceptions from await
     * are not caught here, so in parseVideo they end up in its runCatching.
     */
    suspend fun fetchPlaylist(url: String): String {
        val request =
            Request
                .Builder()
                .url(url)
                .build()
        val response = httpClient.newCall(request).await()
        return if (response.isSuccessful) {
            response.body?.string() ?: ""
        } else {
            // The body is never read on this path, so the response is closed explicitly to release
            // it.
            response.close()
            ""
        }
    }

    suspend fun parseVideo(url: String): Result<DetectedVideo> =
        withContext(Dispatchers.IO) {
            val request =
                Request
                    .Builder()
                    .url(url)
                    .build()
            runCatching {
                val response = httpClient.newCall(request).await()
                if (!response.isSuccessful) {
                    response.close()
                    // Turns a non-success page response into a failed Result.
                    throw IllegalStateException()
                }
                val body = response.body?.string() ?: ""
                val document = Jsoup.parse(body)
                // If the element is missing, this is null and playerScript falls back to an empty
                // string, so every regex lookup below finds nothing.
                val scripts = document.getElementById("video-player-bg")?.select("script")
                // The last script holding the player setup wins.
                val playerScript =
                    scripts
                        ?.mapNotNull { script ->
                            if (script.data().contains("\n\tlogged_user")) {
                                script.data()
                            } else {
                                null
                            }
                        }?.lastOrNull()
                        ?: ""

                val rawTitle =
                    VIDEO_TITLE_PATTERN
                        .find(playerScript)
                        ?.groupValues
                        ?.get(1)
                        ?: ""
                // Decodes HTML entities in the raw title, for example &amp; becomes &. The
                // flag-taking overload needs API level N or later.
                val decodedTitle =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(rawTitle, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        android.text.Html
                            .fromHtml(rawTitle)
                    }
                val title = normalizeTitle(decodedTitle.toString())

                val hlsUrl =
                    HLS_PATTERN
                        .find(playerScript)
                        ?.groupValues
                        ?.get(1)
                val thumbUrl =
                    THUMB_PATTERN
                        .find(playerScript)
                        ?.groupValues
                        ?.get(1)
                val durationText =
                    document
                        .select("meta[property=og:duration]")
                        .attr("content")
                // A non-numeric value makes toLong throw, which runCatching turns into a failure.
                val duration = if (durationText.isBlank()) 0L else durationText.toLong()
                // Without an HLS URL the playlist is empty, no formats are built, and the check
                // below fails the Result.
                val hlsPlaylist = if (hlsUrl != null) fetchPlaylist(hlsUrl) else ""
                val bandwidths =
                    BANDWIDTH_PATTERN
                        .findAll(hlsPlaylist)
                        .map { it.groupValues[1].toLong() }
                        .toList()
                val resolutions =
                    RESOLUTION_PATTERN
                        .findAll(hlsPlaylist)
                        .map { it.groupValues[1].toInt() }
                        .toList()
                val resolutionNames =
                    NAME_PATTERN
                        .findAll(hlsPlaylist)
                        .map { it.groupValues[1] }
                        .toList()
                val formats =
                    buildList {
                        // The i-th match of each list is taken to describe the same variant.
                        // Unpaired extras are dropped, so 3 bandwidths with 2 names give 2
                        // formats.
                        for (i in bandwidths.indices) {
                            if (i < resolutions.size && i < resolutionNames.size) {
                                val bitrate = bandwidths[i]
                                val resolution = resolutions[i]
                                val type = "hls-${resolutionNames[i]}"
                                // For example, a bandwidth of 1000000 and a duration of 60 give a
                                // size of 60000000.
                                val size = bitrate * duration
                                add(DetectedFormat(bitrate, resolution, type, size))
                            }
                        }
                    }
                // A blank input URL or an empty format list is reported as a failure, not as an
                // empty video.
                if (url.isBlank() || formats.isEmpty()) {
                    throw IllegalStateException()
                }
                DetectedVideo(url, title, duration, thumbUrl, formats)
            }
        }
}
