/*
 * Runs downloads end to end against a local JDK HttpServer. Its handler serves a plain file in
 * several delivery styles, HLS playlists and segments, a page for the format path, and failing
 * paths. queue() enqueues through Api.download, waits until WorkManager holds the tagged work, and
 * marks its constraints met so the synchronous executor runs it. runToEnd and assertFinished then
 * check the row's state, the written bytes and the finished notification. Other tests drive
 * DownloadCoroutine, DownloadWorkerAll or the notification builders directly. Atomic counters, a
 * latch and volatile fields carry what the server thread saw back to the test thread.
 */
package com.melrivia.video.downloader.services

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.ads.Api
import app.download2.DownloadCoroutine
import app.download3.EntityDownloads
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Port 0 lets the system pick a free port; base reads the port actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * The bytes vary along the array, so a part joined out of order or at the wrong offset fails
     * the byte comparisons.
     */
    private val body = ByteArray(200_000) { (it % 251).toByte() }
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    /**
     * Counts every request the server receives, across all paths.
     */
    private val hits = AtomicInteger()
    /**
     * Counts requests for flaky1.ts; only the first one fails.
     */
    private val flaky = AtomicInteger()
    @Volatile private var percentMidway: Float? = null
    /**
     * Holds back the tail of slow.mp4 until the test counts it down.
     */
    private val release = CountDownLatch(1)
    @Volatile private var cookie: String? = null

    @Before
    fun setUp() {
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread instead of a
        // background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        app.getSharedPreferences("prefs", 0).edit().putString("folderDownloads", File(app.filesDir, "dl").path).commit()
        // A null body below makes the server answer 500 with no body.
        server.createContext("/") { ex ->
            hits.incrementAndGet()
            val path = ex.requestURI.path
            if (path == "/v.mp4") cookie = ex.requestHeaders.getFirst("Cookie")
            val bytes = when {
                path == "/page.html" -> "<html><head><title>Clip</title></head><body><video src=\"/v.mp4\"></video></body></html>".toByteArray()
                // Mixes a relative and an absolute segment URI. seg0.ts carries body's first 1,000
                // bytes and seg1.ts the rest, so joining them in order rebuilds body.
                path == "/hls/index.m3u8" -> "#EXTM3U\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\n$base/hls/seg1.ts\n#EXT-X-ENDLIST\n".toByteArray()
                // The variant and its segments carry a query string. The .ts rule below still
                // matches them because requestURI.path excludes the query.
                path == "/hls/master.m3u8" -> "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8?s=1\n".toByteArray()
                path == "/hls/low/index.m3u8" -> "#EXTM3U\n#EXTINF:1,\nseg0.ts?s=1\n#EXTINF:1,\nseg1.ts?s=1\n#EXT-X-ENDLIST\n".toByteArray()
                path == "/hls/flaky.m3u8" -> "#EXTM3U\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\nflaky1.ts\n#EXT-X-ENDLIST\n".toByteArray()
                // getAndIncrement sees 0 only on the first request, so that one gets 500 and later
                // ones get the normal segment bytes.
                path == "/hls/flaky1.ts" && flaky.getAndIncrement() == 0 -> null
                // A path ending in 0.ts gets bytes 0 to 999, and any other .ts gets bytes 1,000 to
                // 199,999.
                path.endsWith(".ts") -> body.copyOfRange(if (path.endsWith("0.ts")) 0 else 1000, if (path.endsWith("0.ts")) 1000 else body.size)
                path == "/v.mp4" || path == "/slow.mp4" || path == "/chunked.mp4" || path == "/cut.mp4" || path == "/trickle.mp4" -> body
                else -> null
            }
            // chunked.mp4 is sent without a length, cut.mp4 stops halfway through its length, trickle.mp4 comes in five parts
            ex.sendResponseHeaders(if (bytes == null) 500 else 200, if (path == "/chunked.mp4") 0 else bytes?.size?.toLong() ?: -1)
            if (path == "/chunked.mp4") {
                // Half, then the rest once the progress poller has posted (and stored its percent)
                val key = File(app.filesDir, "chunked.mp4").path
                ex.responseBody.apply { write(body, 0, 100_000); flush() }
                // Waits up to about ten seconds, in 100 ms steps, for the notification whose id is
                // the path's hash plus 123545.
                repeat(100) { if (shadowOf(manager).getNotification(key.hashCode() + 123545) == null) Thread.sleep(100) }
                Thread.sleep(100)
                // Captures the percent stored for this path while the client still lacks a length.
                percentMidway = app.getSharedPreferences("PrefsYouTubeDL_progress", 0).getFloat(key, 0f)
                ex.responseBody.write(body, 100_000, 100_000)
            } else if (path == "/cut.mp4") {
                // runCatching swallows the write error if the client has already dropped the
                // connection.
                runCatching { ex.responseBody.apply { write(body, 0, 100_000); flush() }; ex.close() }
            } else if (path == "/trickle.mp4") {
                (0 until 5).forEach { ex.responseBody.apply { write(body, it * 40_000, 40_000); flush() }; Thread.sleep(700) }
            } else if (path == "/slow.mp4") {
                // Half, a pause past the worker's one-second progress step, a little more, then the
                // rest once the test has seen the progress.
                ex.responseBody.apply { write(body, 0, 100_000); flush(); Thread.sleep(1200); write(body, 100_000, 8_000); flush() }
                release.await()
                ex.responseBody.write(body, 108_000, 92_000)
            } else bytes?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
    }

    @After
    fun tearDown() {
        // Counting down first frees a slow.mp4 handler still blocked on the latch, so stop() is
        // not left waiting on it.
        release.countDown()
        server.stop(0)
        resetDatabase()
    }

    /**
     * Fails after 60 seconds. Each round drains the main looper so callbacks posted there can run.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Queues [url] as the download sheet does (Api.download) and lets WorkManager run it. */
    private fun queue(name: String, url: String, formatId: String? = null, cookies: String? = null): String {
        // Set by Api.download's callback from another coroutine, once the row's file path is
        // known.
        var path: String? = null
        GlobalScope.launch {
            Api.download(0L, app, name, url, "127.0.0.1", url, formatId, null, null, cookies, null, { path = it }, true)
        }
        // Needs both the callback and the enqueued work, tagged DownloadTag plus the path, before
        // going on.
        idleUntil("the work") { path != null && work(path!!).get().isNotEmpty() }
        // Marks the work's constraints met so the test WorkManager may run it.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work(path!!).get().single().id)
        return path!!
    }

    private fun work(path: String) = WorkManager.getInstance(app).getWorkInfosByTag("DownloadTag$path")

    /**
     * Returns the row's state column: 2 after a finished download and 3 after a failed one in
     * these tests.
     */
    private fun runToEnd(path: String): Int {
        idleUntil("the work's end") { work(path).get().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work(path).get().single().state)
        return state(path)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun state(path: String) = runBlocking { Database.getInstance(app).downloadsDao().getByAbsolutePath(path)!!.state0Process1Paused2Finished }

    /**
     * Exactly one notification may carry the file name as its text. Its RemoteViews are inflated
     * into a FrameLayout to read the shown texts, and its tap intent must target ActivitySplash.
     */
    private fun assertFinished(path: String, expected: ByteArray) {
        assertEquals(2, runToEnd(path))
        assertArrayEquals(expected, File(path).readBytes())
        val finished = shadowOf(manager).allNotifications.single { it.extras.getString(Notification.EXTRA_TEXT) == File(path).name }
        val view = finished.contentView.apply(app, FrameLayout(app))
        assertEquals(File(path).name, view.text(R.id.tv_title_finished))
        assertEquals(app.getString(R.string.play), view.text(R.id.notification_download_finished_tv_view))
        assertEquals(ActivitySplash::class.java.name, shadowOf(finished.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun plainFileIsWrittenWholeWithProgressWhileItRuns() {
        val path = queue("plain.mp4", "$base/slow.mp4")
        idleUntil("progress") { work(path).get().single().progress.getInt("progress", 0) > 0 }
        // 108,000 of 200,000 bytes when the server pauses
        assertEquals(54, work(path).get().single().progress.getInt("progress", 0))
        assertEquals(WorkInfo.State.RUNNING, work(path).get().single().state)
        // The same 54 is stored as a float in PrefsYouTubeDL_progress, keyed by the path.
        assertEquals(54f, app.getSharedPreferences("PrefsYouTubeDL_progress", 0).getFloat(path, 0f))
        assertTrue(app.getSharedPreferences("PrefsYouTubeDL_line", 0).getString(path, "")!!.endsWith("/s   108 kB"))
        // The foreground notification is posted after the progress is saved, through WorkManager
        var active: View? = null
        idleUntil("the foreground notification's update") {
            // Drains every service start queued so far and inflates the notification from the
            // newest one, since older starts can show an earlier percent.
            generateSequence { shadowOf(app).nextStartedService }.lastOrNull()?.getParcelableExtra<Notification>("KEY_NOTIFICATION")
                ?.let { active = it.contentView.apply(app, FrameLayout(app)) }
            active?.text(R.id.notification_download_active_tv_downloading_info_percents) == "54%"
        }
        assertEquals(54, active!!.findViewById<ProgressBar>(R.id.notification_download_active_pb)!!.progress)
        assertNotNull(manager.getNotificationChannel("ProcessWorker"))
        // The row stays at state 0 while the transfer is held on the latch.
        assertEquals(0, state(path))
        // Lets the server send the last 92,000 bytes.
        release.countDown()
        assertFinished(path, body)
    }

    @Test
    fun hlsStreamSegmentsAreJoinedInOrder() {
        val path = queue("stream.mp4", "$base/hls/index.m3u8")
        assertFinished(path, body)
    }

    @Test
    fun masterPlaylistIsFetchedThroughItsVariantWithQueriedSegments() {
        val path = queue("master.mp4", "$base/hls/master.m3u8")
        assertFinished(path, body)
    }

    @Test
    fun hlsRetryAfterAFailedSegmentFetchesTheSegmentsAgain() {
        // flaky ends at 2: the failed request for flaky1.ts plus the retry.
        val path = queue("flaky.mp4", "$base/hls/flaky.m3u8")
        assertFinished(path, body)
        assertEquals(2, flaky.get())
    }

    /** A plain row (no formatId) that [DownloadCoroutine] fetches from [url], as the worker's scope runs it. */
    private fun runCoroutine(name: String, url: String): String {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val path = File(app.filesDir, name).path
        val dao = Database.getInstance(app).downloadsDao()
        runBlocking { dao.insert(EntityDownloads(path, url, 1, 0, "127.0.0.1", urlPage = url, formatId = null, urlThumbnail = null, duration = null)) }
        val worker = TestListenableWorkerBuilder<DownloadWorker>(app).build().apply { canRetry = false }
        // coroutineScope completes only after every coroutine start launched in it has ended.
        // Checking job.isCompleted therefore waits for those too.
        val job = GlobalScope.launch(Dispatchers.Default) { coroutineScope { DownloadCoroutine(worker, path).start(this) } }
        idleUntil("the download and its progress poller") { job.isCompleted }
        return path
    }

    @Test
    fun coroutineStoresNoNegativePercentWithoutALengthAndEndsItsPollerWhenTheCopyFails() {
        val whole = runCoroutine("chunked.mp4", "$base/chunked.mp4")
        // The poller saw half the data with no length, and 0 was stored rather than a negative
        // value.
        assertEquals(0f, percentMidway)
        assertEquals(2, state(whole))
        assertArrayEquals(body, File(whole).readBytes())
        // cut.mp4 stops at 100,000 of its declared 200,000 bytes, and the row ends at state 3.
        assertEquals(3, state(runCoroutine("cut.mp4", "$base/cut.mp4")))
    }

    @Test
    fun downloadAllShowsTheSpeedSinceItsLastNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val path = File(app.filesDir, "all.mp4").path
        runBlocking {
            Database.getInstance(app).downloadsDao().insert(EntityDownloads(path, "$base/trickle.mp4", 1, 0, "127.0.0.1",
                urlPage = "$base/trickle.mp4", formatId = null, urlThumbnail = null, duration = null))
        }
        // Runs DownloadWorkerAll on the row inserted above, with the doWork call off the test
        // thread.
        val worker = TestListenableWorkerBuilder<DownloadWorkerAll>(app).build()
        worker.buildProgressNotification(app, File(path), 0, 0) // the first one is slow to build
        val job = GlobalScope.launch(Dispatchers.Default) { worker.doWork() }
        // 40,000 bytes every 700 ms, about 57 kB/s
        var speed = 0f
        // The speed is the number before " kB/s" in the notification with id 123545; unreadable
        // text counts as 0.
        idleUntil("a notification with the speed") {
            speed = shadowOf(manager).getNotification(123545)?.contentView?.apply(app, FrameLayout(app))
                ?.text(R.id.notification_download_active_tv_downloading_info_speed_and_size)
                ?.substringBefore(" kB/s")?.toFloatOrNull() ?: 0f
            // Also stops when the job ends, so the assert below reports the last speed seen
            // instead of timing out.
            speed > 20 || job.isCompleted
        }
        assertTrue("$speed kB/s", speed > 20)
        idleUntil("the download's end") { job.isCompleted }
        assertEquals(2, state(path))
        assertArrayEquals(body, File(path).readBytes())
    }

    @Test
    fun serverErrorFailsTheRowAfterOneRetry() {
        // broken.mp4 has no body rule and always gets 500. Two hits mean the first try plus one
        // retry.
        val path = queue("broken.mp4", "$base/broken.mp4")
        assertEquals(3, runToEnd(path))
        assertEquals(2, hits.get())
    }

    @Test
    fun formatDownloadGoesThroughYtDlpWithTheRowsCookies() {
        // The page's video points at /v.mp4, and the handler records the Cookie header sent for
        // that request.
        val path = queue("clip.mp4", "$base/page.html", formatId = "0", cookies = "session=1")
        assertFinished(path, body)
        assertEquals("session=1", cookie)
    }

    @Test
    fun ytDlpErrorFailsTheRowAfterItsIpv4Retry() {
        // yt-dlp's error text carries its https link, which no longer keeps the row from failing
        val path = queue("gone.mp4", "$base/gone.html", formatId = "0")
        assertEquals(3, runToEnd(path))
        assertEquals(2, hits.get())
    }

    @Test
    fun progressPercentIsZeroForThePlaceholderOrUnknownSize() {
        val worker = TestListenableWorkerBuilder<DownloadWorker>(app).build()
        val file = File(app.filesDir, "part.mp4").apply { writeBytes(ByteArray(500)) }
        // For a 500-byte file, a total of 1000 gives 50%, while totals of 1 and -1 both show 0%.
        val percents = listOf(1L, -1L, 1000L).map {
            worker.buildDetailedProgressNotification(app, file, it, 0).contentView.apply(app, FrameLayout(app))
                .text(R.id.notification_download_active_tv_downloading_info_percents)
        }
        assertEquals(listOf("0%", "0%", "50%"), percents)
    }
}
