/*
 * Downloads an HLS master playlist, checks it, and builds an M3U8Result of variant formats, total
 * duration and the page's og:title and og:image. invoke fetches the playlist on Dispatchers.IO and
 * tries parse, which pairs stream-info lines with variant paths starting with "hls" and estimates
 * sizes from one variant's length. Any exception there switches to parseVariantPlaylists, which
 * downloads every variant through fetchSegments. Both parsers also fetch pageUrl for its meta
 * tags. One shared client serves all requests, and failures reach callers as a failed Result.
 */
package app.instagram

import app.network.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.jsoup.Jsoup
import java.io.StringReader

object M3U8Parser {
    private val client = HttpClientProvider.create()

    private fun parse(content: String, url: String, pageUrl: String): M3U8Result {
        val lines = StringReader(content).readLines()
        val req = Request.Builder().url(pageUrl).build()
        // A blocking call; invoke runs the parsers on Dispatchers.IO, so this does not hold the
        // caller's thread.
        val body = client.newCall(req).execute().body
        val document = body?.string()?.let { Jsoup.parse(it) }
        // When the page has no such tag, select is empty and attr returns an empty string rather
        // than null, so these fields are null only when the page body is null.
        val thumbUrl = document?.select("meta[property=og:image]")?.attr("content")
        val title = document?.select("meta[property=og:title]")?.attr("content")
        // Throws if no master line contains "hls"; the caller then falls back to parseVariantPlaylists.
        val variantPath = lines.find { it.contains("hls") }!!
        // Swaps the master file name for the variant path, so "a/hls.m3u8" with "hls-1.m3u8"
        // becomes "a/hls-1.m3u8"; a URL without "hls.m3u8" is left as is.
        val variantRequest = Request.Builder().url(url.replace("hls.m3u8", variantPath)).build()
        val variantBody = client.newCall(variantRequest).execute().body?.string()
        // A null body makes StringReader throw, which sends invoke to the fallback.
        val variantLines = StringReader(variantBody).readLines()
        // Only this first variant's length is measured, and it is used for every format's size
        // estimate.
        var duration: Long = 0
        for (line in variantLines) {
            if (line.startsWith("#EXTINF:")) {
                // Reads the value up to the comma; for example "#EXTINF:4.00000," gives 4.0 s and
                // adds 4000 ms.
                val info = line.substringAfter("#EXTINF:").substringBefore(",").trim().toDouble()
                duration += (info * 1000).toLong()
            }
        }

        val variantPaths = mutableListOf<String>()
        val formats = mutableListOf<M3u8HlsFormat>()
        // The n-th stream-info line is later paired by index with the n-th line starting with
        // "hls"; with fewer such lines, the mapping below throws and the fallback runs.
        for (line in lines) {
            if (line.startsWith("hls")) {
                variantPaths.add(line)
                continue
            }
            if (!line.startsWith("#EXT-X-STREAM-INF:"))
                continue;
            // Splitting on every comma also cuts quoted values such as CODECS, but BANDWIDTH and
            // RESOLUTION contain no commas and stay whole.
            val info = line.substringAfter("#EXT-X-STREAM-INF:").split(",")
            val bandwidth = info.find { it.startsWith("BANDWIDTH=") }?.substringAfter("=")?.toLongOrNull()
            // Keeps the height, so "1280x720" gives 720; a value without "x" throws and triggers
            // the fallback.
            val resolution = info.find { it.startsWith("RESOLUTION=") }?.substringAfter("=")?.split("x")?.get(1)?.toIntOrNull()
            // Bits per second times milliseconds, divided by 1000, so 800000 over 4000 ms gives
            // 3200000.
            val estimatedSize = bandwidth?.times(duration)?.div(1000)
            val format = M3u8HlsFormat(bandwidth, resolution, "hls", estimatedSize, "", listOf())
            formats.add(format)
        }
        val formatsWithUrls = formats.mapIndexed { index, it ->
            val url = url.replace("hls.m3u8", variantPaths[index])
            M3u8HlsFormat(it.bandwidth, it.resolution, variantPaths[index], it.fileSize, url, it.segments)
        }
        // An empty format list is returned as null.
        return M3U8Result(url, title, duration, thumbUrl, formatsWithUrls.ifEmpty { null })
    }

    private suspend fun parseVariantPlaylists(content: String, url: String, pageUrl: String): M3U8Result {
        val lines = StringReader(content).readLines()
        val req = Request.Builder().url(pageUrl).build()
        val body = client.newCall(req).execute().body
        val document = body?.string()?.let { Jsoup.parse(it) }
        val thumbUrl = document?.select("meta[property=og:image]")?.attr("content")
        val title = document?.select("meta[property=og:title]")?.attr("content")
        val streams = mutableListOf<M3u8HlsFormat>()
        // Base location used to resolve relative variant playlist paths
        val articleUrl = url.substringBeforeLast("/")
        var duration: Long = 0
        for (i in lines.indices) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF:")) {
                val streamInf = lines[i].substringAfter("#EXT-X-STREAM-INF:").split(",")
                val bandwidth = streamInf.find { it.startsWith("BANDWIDTH=") }?.substringAfter("=")?.toLongOrNull()
                val resolution = streamInf.find { it.startsWith("RESOLUTION=") }?.substringAfter("=")?.split("x")
                val videoCodec = streamInf.find { it.startsWith("CODECS=") }?.substringAfter("=")?.trim('"')
                // Assumes the URI directly follows the tag; a tag on the last line throws here,
                // and since this is the fallback, invoke returns a failure.
                var segmentUrl = lines[i + 1]
                if (segmentUrl.startsWith("http").not()) {
                    segmentUrl = "$articleUrl/$segmentUrl"
                }
                val segments = fetchSegments(segmentUrl)
                // Reassigned for each variant, so the last variant's sum wins; each segment's
                // seconds are truncated (4.9 gives 4) and a missing duration counts as 1.
                duration = segments.sumOf { it.duration?.toLong() ?: 1 }
                streams.add(M3u8HlsFormat(bandwidth, resolution?.getOrNull(1)?.toIntOrNull(), videoCodec, bandwidth?.times(duration), segmentUrl, segments))
            }
        }
        // A media playlist (segments, no variants) is its own single variant
        if (streams.isEmpty() && lines.any { it.startsWith("#EXTINF:") }) {
            val segments = fetchSegments(url)
            duration = segments.sumOf { it.duration?.toLong() ?: 1 }
            streams.add(M3u8HlsFormat(null, null, null, null, url, segments))
        }
        // Whole seconds are converted to milliseconds to match parse.
        return M3U8Result(url, title, duration * 1000, thumbUrl, streams)
    }

    suspend operator fun invoke(url: String, pageUrl: String): Result<M3U8Result> = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        runCatching {
            val response = client.newCall(request).await()
            if (!response.isSuccessful) { response.close(); error("Request was not successful") }
            val content = response.body?.string() ?: error("Empty response body")
            if (!content.trimStart().startsWith("#EXTM3U")) error("Not an HLS playlist")
            // Any exception from the first parse, including a network error, retries with parseVariantPlaylists
            // on the same content.
            try {
                parse(content, url, pageUrl)
            } catch (e: Exception) {
                // Fall back to reading every variant playlist
                parseVariantPlaylists(content, url, pageUrl)
            }
        }
    }
    suspend fun fetchSegments(url: String): List<M3u8Segment> {
        val request = Request.Builder().url(url).build()
        val response = client.newCall(request).await()
        // A failed playlist request gives an empty list instead of an error.
        if (!response.isSuccessful) { response.close(); return listOf() }
        val content = response.body?.string() ?: error("Empty response body")
        val lines = StringReader(content).readLines()
        // Relative segment paths are resolved against the playlist's folder
        val baseUrl = url.substringBeforeLast("/")
        val segments = mutableListOf<M3u8Segment>()
        var duration = 0f
        // Both values carry over to later segments until another tag replaces them; byteRange is
        // never cleared.
        var byteRange: String? = null
        lines.forEach {
            when {
                it.startsWith("#EXTINF:") -> {
                    duration = it.substringAfter("#EXTINF:").substringBefore(",").toFloatOrNull() ?: 1f
                }
                it.startsWith("#EXT-X-BYTERANGE:") -> {
                    byteRange = it.substringAfter("#EXT-X-BYTERANGE:")
                }
                // Only lines ending in ".ts" become segments; a relative path is joined to the
                // playlist's folder with a slash.
                it.endsWith(".ts") -> {
                    segments.add(M3u8Segment(duration, byteRange, if (it.startsWith("http")) it else "$baseUrl/$it"))
                }
            }
        }
        return segments
    }
}
