package com.melrivia.video.downloader.services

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
import kotlinx.coroutines.GlobalScope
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
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val body = ByteArray(200_000) { (it % 251).toByte() }
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val hits = AtomicInteger()
    private val release = CountDownLatch(1)
    @Volatile private var cookie: String? = null

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        app.getSharedPreferences("prefs", 0).edit().putString("folderDownloads", File(app.filesDir, "dl").path).commit()
        server.createContext("/") { ex ->
            hits.incrementAndGet()
            val path = ex.requestURI.path
            if (path == "/v.mp4") cookie = ex.requestHeaders.getFirst("Cookie")
            val bytes = when {
                path == "/page.html" -> "<html><head><title>Clip</title></head><body><video src=\"/v.mp4\"></video></body></html>".toByteArray()
                path == "/hls/index.m3u8" -> "#EXTM3U\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\n$base/hls/seg1.ts\n#EXT-X-ENDLIST\n".toByteArray()
                path.endsWith(".ts") -> body.copyOfRange(if (path.endsWith("0.ts")) 0 else 1000, if (path.endsWith("0.ts")) 1000 else body.size)
                path == "/v.mp4" || path == "/slow.mp4" -> body
                else -> null
            }
            ex.sendResponseHeaders(if (bytes == null) 500 else 200, bytes?.size?.toLong() ?: -1)
            if (path == "/slow.mp4") {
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
        release.countDown()
        server.stop(0)
        resetDatabase()
    }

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
        var path: String? = null
        GlobalScope.launch {
            Api.download(0L, app, name, url, "127.0.0.1", url, formatId, null, null, cookies, null, { path = it }, true)
        }
        idleUntil("the work") { path != null && work(path!!).get().isNotEmpty() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work(path!!).get().single().id)
        return path!!
    }

    private fun work(path: String) = WorkManager.getInstance(app).getWorkInfosByTag("DownloadTag$path")

    private fun runToEnd(path: String): Int {
        idleUntil("the work's end") { work(path).get().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work(path).get().single().state)
        return state(path)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun state(path: String) = runBlocking { Database.getInstance(app).downloadsDao().getByAbsolutePath(path)!!.state0Process1Paused2Finished }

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
        assertEquals(54f, app.getSharedPreferences("PrefsYouTubeDL_progress", 0).getFloat(path, 0f))
        assertTrue(app.getSharedPreferences("PrefsYouTubeDL_line", 0).getString(path, "")!!.endsWith("/s   108 kB"))
        val foreground = generateSequence { shadowOf(app).nextStartedService }.last()
        val active = foreground.getParcelableExtra<Notification>("KEY_NOTIFICATION")!!.contentView.apply(app, FrameLayout(app))
        assertEquals("54%", active.text(R.id.notification_download_active_tv_downloading_info_percents))
        assertEquals(54, active.findViewById<ProgressBar>(R.id.notification_download_active_pb)!!.progress)
        assertNotNull(manager.getNotificationChannel("ProcessWorker"))
        assertEquals(0, state(path))
        release.countDown()
        assertFinished(path, body)
    }

    @Test
    fun hlsStreamSegmentsAreJoinedInOrder() {
        val path = queue("stream.mp4", "$base/hls/index.m3u8")
        assertFinished(path, body)
    }

    @Test
    fun serverErrorFailsTheRowAfterOneRetry() {
        val path = queue("broken.mp4", "$base/broken.mp4")
        assertEquals(3, runToEnd(path))
        assertEquals(2, hits.get())
    }

    @Test
    fun formatDownloadGoesThroughYtDlpWithTheRowsCookies() {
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
        val percents = listOf(1L, -1L, 1000L).map {
            worker.buildDetailedProgressNotification(app, file, it, 0).contentView.apply(app, FrameLayout(app))
                .text(R.id.notification_download_active_tv_downloading_info_percents)
        }
        assertEquals(listOf("0%", "0%", "50%"), percents)
    }
}
