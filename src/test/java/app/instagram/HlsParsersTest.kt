package app.instagram

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Serves [pages] (path to body, "BASE" standing for [base]) on 127.0.0.1; a missing path ending in
 * ".mp4" gets that many bytes, any other missing path a 404.
 */
class LocalSite(vararg paths: Pair<String, String>) {
    /**
     * Mutable so tests can add paths after the server has started; the handler reads the map anew
     * on each request.
     */
    val pages: MutableMap<String, String> = mutableMapOf(*paths)
    /**
     * Port 0 lets the system pick a free port, read back through base; a backlog of 0 means the
     * system default.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = pages[path]?.replace("BASE", base)?.toByteArray()
                ?: ByteArray(path.removeSuffix(".mp4").substringAfterLast('/').toIntOrNull() ?: 0)
            val code = if (path in pages || path.endsWith(".mp4")) 200 else 404
            // HttpServer reads a length of -1 as no body, while 0 would mean a chunked response,
            // so an empty body is sent as -1.
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val base: String get() = "http://127.0.0.1:${server.address.port}"
    fun stop() = server.stop(0)
}

@RunWith(RobolectricTestRunner::class)
class HlsParsersTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and pages.
     */
    private val site = LocalSite()
    private val pages = site.pages

    @After
    fun stop() = site.stop()

    private val master = "#EXTM3U\n" +
        "#EXT-X-STREAM-INF:NAME=\"360p\",BANDWIDTH=800000,RESOLUTION=640x360\nhls-360p.m3u8\n" +
        "#EXT-X-STREAM-INF:NAME=\"720p\",BANDWIDTH=1600000,RESOLUTION=1280x720\nhls-720p.m3u8\n"
    private val media = "#EXTM3U\n#EXTINF:4.000,\nseg0.ts\n#EXT-X-BYTERANGE:100@0\n#EXTINF:2.5,\nhttp://cdn/seg1.ts\n#EXT-X-ENDLIST\n"
    private val page = "<html><head><meta property=\"og:title\" content=\"Clip\"/>" +
        "<meta property=\"og:image\" content=\"http://img/t.jpg\"/></head></html>"

    @Test
    fun masterPlaylistGivesItsVariantsAndMediaPlaylistItsSegments() = runBlocking {
        pages += mapOf("/v/hls.m3u8" to master, "/v/hls-360p.m3u8" to media, "/v/hls-720p.m3u8" to media, "/page" to page)
        val result = M3U8Parser("${site.base}/v/hls.m3u8", "${site.base}/page").getOrThrow()

        assertEquals("Clip" to "http://img/t.jpg", result.title to result.thumbUrl)
        // Both variants point at the same media playlist, with segments of 4 and 2.5 seconds, so
        // the duration is 6.5 s, or 6500 ms.
        assertEquals(6500L, result.duration)
        assertEquals(listOf(360 to "${site.base}/v/hls-360p.m3u8", 720 to "${site.base}/v/hls-720p.m3u8"),
            result.formats!!.map { it.resolution to it.url })
        // The size is bandwidth times duration in seconds: 800000 × 6500 / 1000 = 5,200,000.
        assertEquals(800000L * 6500 / 1000, result.formats!![0].fileSize)

        // A media playlist is one variant made of its segments
        val single = M3U8Parser("${site.base}/v/hls-360p.m3u8", "${site.base}/page").getOrThrow().formats!!.single()
        // seg0.ts is relative and resolves against the playlist's directory, the absolute cdn URL
        // stays as given, and the BYTERANGE tag before the second segment attaches "100@0" to it.
        assertEquals(listOf(M3u8Segment(4f, null, "${site.base}/v/seg0.ts"), M3u8Segment(2.5f, "100@0", "http://cdn/seg1.ts")), single.segments)
        assertEquals("${site.base}/v/hls-360p.m3u8", single.url)
    }

    @Test
    fun malformedPlaylistsFail() = runBlocking {
        // A variant tag with no URI after it, and a body that is no playlist at all
        pages += mapOf("/bad.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1", "/html.m3u8" to "<html/>", "/page" to page)
        assertTrue(M3U8Parser("${site.base}/bad.m3u8", "${site.base}/page").isFailure)
        assertTrue(M3U8Parser("${site.base}/html.m3u8", "${site.base}/page").isFailure)
        // none.m3u8 is not in pages and does not end in ".mp4", so the server answers 404 and the
        // parser fails.
        assertTrue(M3U8Parser("${site.base}/none.m3u8", "${site.base}/page").isFailure)
    }

    @Test
    fun xvideosPageGivesTitleThumbAndFormatsFromItsPlaylist() = runBlocking {
        pages += mapOf("/hls.m3u8" to master, "/video1/clip" to "<html><head><meta property=\"og:duration\" content=\"60\"/></head>" +
            "<body><div id=\"video-player-bg\"><script>\n\tlogged_user = false;\n" +
            "html5player.setVideoTitle('A &amp;  B ');\nhtml5player.setVideoHLS('${site.base}/hls.m3u8');\n" +
            "html5player.setThumbUrl('http://img/x.jpg');\n</script></div></body></html>")
        // The title is HTML-unescaped and its spaces collapsed and trimmed ('A &amp;  B ' becomes
        // "A & B"), the duration comes from og:duration, and each size is bandwidth × 60, so
        // 800000 × 60 = 48,000,000.
        val video = XvideosParser.parseVideo("${site.base}/video1/clip").getOrThrow()

        assertEquals(DetectedVideo("${site.base}/video1/clip", "A & B", 60, "http://img/x.jpg", listOf(
            DetectedFormat(800000, 360, "hls-360p", 48000000), DetectedFormat(1600000, 720, "hls-720p", 96000000))), video)
        // A page without the player script has no formats
        assertTrue(XvideosParser.parseVideo("${site.base}/hls.m3u8").isFailure)
    }
}
