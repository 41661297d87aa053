/*
 * Drives Api.getApiResponse against a LocalSite that serves fixed pages, then checks the formats,
 * filenames and cache entries it produces for Instagram reels, Facebook watch pages, a plain HTML
 * page and an m3u8 playlist. It also covers the failure path, Utils.requestWithTimeout's size
 * lookup and Api.isDownloadableUrl. Each fetch runs on the IO dispatcher while the test thread
 * idles the main looper through awaitMain until a callback has fired. tearDown stops both servers
 * and clears Api.responseCache and the database, so no cached response carries into the next test.
 */
package app.ads

import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Looper
import app.instagram.HttpClientProvider
import app.instagram.LocalSite
import androidx.test.core.app.ApplicationProvider
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import standin.InstagramApiStandIn

/** Idles the main looper until [value] gives non-null, for at most a minute. */
fun <T> awaitMain(value: () -> T?): T {
    // The deadline uses wall-clock time, not Robolectric's looper clock, because the work runs on
    // real background threads that idling alone does not advance.
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        // Idling before each check lets main-thread posts that produce the value run first.
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        // A short sleep gives background threads time between polls; null always means not ready
        // yet, so value cannot use null as a real result.
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The assertions expect BASE in these bodies to come back as site.base. The Facebook body
     * escapes its slashes as JSON does. /page.html has one source without res and one with res
     * 720, and the playlist lists a 360p and a 720p variant.
     */
    private val site = LocalSite(
        "/instagram/reel/1" to "<meta property=\"og:title\" content=\"Reel one\"><meta property=\"og:video\" content=\"BASE/v/300.mp4\">",
        "/instagram/reel/2" to "<meta property=\"og:title\" content=\"No video\">",
        "/facebook/watch" to "<meta property=\"og:title\" content=\"Fb clip\"><script>{\"browser_native_hd_url\":\"BASE\\/v\\/900.mp4\",\"browser_native_sd_url\":\"BASE\\/v\\/400.mp4\"}</script>",
        "/facebook/empty" to "<p>nothing</p>",
        "/page.html" to "<title>Skate</title><video><source src=\"/v/300.mp4\" type=\"video/mp4\"><source src=\"/v/b/8.mp4\" type=\"video/mp4\" res=\"720\"></video>",
        "/live.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\nhigh.m3u8\n",
    )
    /**
     * Started when each test instance is built and stopped in tearDown.
     */
    private val instagram = InstagramApiStandIn().start()

    @After
    fun tearDown() {
        instagram.stop()
        site.stop()
        // The cache is shared static state, so clearing it stops an assertSame from matching a
        // response left by an earlier test.
        Api.responseCache.clear()
        resetDatabase()
    }

    /** The response, once the cache holds it with its formats, or the error text for [url]. */
    private fun fetch(url: String): Any {
        // Holds either the (response, key) pair from the success callback or the error text from
        // the failure callback; it is written on an IO thread and read on the test thread.
        var result: Any? = null
        CoroutineScope(Dispatchers.IO).launch {
            Api.getApiResponse(app, app, url, { response, key -> result = response to key }, { result = it })
        }
        // Anything other than a pair means the error callback fired, so that value is returned
        // unchanged.
        val (response, key) = awaitMain { result } as? Pair<*, *> ?: return result!!
        // The success callback can fire before the formats are filled in, so this waits until the
        // cache entry under key is this same response object and has at least one format.
        return awaitMain { Api.responseCache[key as String]?.takeIf { it === response && it.formats.isNotEmpty() } }
    }

    @Test
    fun instagramReelGivesItsVideo() {
        val response = fetch("${site.base}/instagram/reel/1") as Api.ApiResponse
        assertEquals("Reel one.mp4", response.filename)
        assertEquals(listOf("${site.base}/v/300.mp4"), response.formats.map { it.url })
        // A reel's response is cached under its video URL, not under the page URL.
        assertSame(response, Api.responseCache["${site.base}/v/300.mp4"])
    }

    @Test
    fun facebookPageGivesHdAndSdWithSizes() {
        val response = fetch("${site.base}/facebook/watch") as Api.ApiResponse
        // The HD URL maps to 1080 and the SD URL to 720. Each size is the byte length the site
        // serves at that URL: 900 and 400.
        assertEquals(listOf(1080 to 900L, 720 to 400L), response.formats.map { it.height to it.size })
        assertEquals("Fb clip.mp4", response.filename)
        assertSame(response, Api.responseCache["${site.base}/facebook/watch"])
    }

    @Test
    fun otherPageGoesThroughYtDlpAndMissingSizesAreEstimated() {
        // The format without a height is probed: its metadata says 240p, its length is 300 bytes.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource("${site.base}/v/300.mp4"), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240"
        )
        val response = fetch("${site.base}/page.html") as Api.ApiResponse
        // The source without res takes 240 from the probed metadata and 300 from its length; this
        // test pins the exact estimated size of the 720 row.
        assertEquals(listOf(240 to 300L, 720 to 1508L), response.formats.map { it.height to it.size })
        assertTrue(response.filename, response.filename.startsWith("Skate"))
        assertSame(response, Api.responseCache["${site.base}/page.html"])
    }

    @Test
    fun m3u8StreamGivesItsVariants() {
        val response = fetch("${site.base}/live.m3u8") as Api.ApiResponse
        // Variant heights come from each RESOLUTION attribute, and the relative URIs resolve
        // against the playlist's base.
        assertEquals(
            listOf(360 to "${site.base}/low.m3u8", 720 to "${site.base}/high.m3u8"),
            response.formats.map { it.height to it.url }
        )
    }

    @Test
    fun failuresReachTheErrorCallback() {
        // A page that loads but has no video reaches the error callback with this fixed text.
        assertEquals("Download url is not found", fetch("${site.base}/instagram/reel/2"))
        assertEquals("Download url is not found", fetch("${site.base}/facebook/empty"))
        assertTrue(fetch("${site.base}/missing") is String)
        // A failed lookup leaves no cache entry behind.
        assertFalse(Api.responseCache.containsKey("${site.base}/missing"))
    }

    @Test
    fun aSizeLookupGivesTheLengthAndHandsItsConnectionBack() {
        val pool = HttpClientProvider.getClient().connectionPool
        // Evicting first means the idle count checked afterward can only come from this request.
        pool.evictAll()
        assertEquals(300L, runBlocking { Utils.requestWithTimeout("${site.base}/v/300.mp4", false) })
        // One idle connection shows that the body was closed and the connection returned to the
        // pool.
        assertEquals(1, pool.idleConnectionCount())
    }

    @Test
    fun onlyPagesOffGoogleAndYoutubeWithAPathAreDownloadable() {
        assertTrue(Api.isDownloadableUrl("https://example.com/video/1"))
        // Null, blank, unparsable and path-less URLs are rejected, as are Google and YouTube
        // hosts.
        listOf(null, "", "not a url", "https://example.com/", "https://www.google.com/v/1", "https://m.youtube.com/watch?v=1")
            .forEach { assertFalse(it, Api.isDownloadableUrl(it)) }
    }
}
