package app.ads

import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.download3.EntityDownloads
import app.instagram.LocalSite
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import java.io.File
import java.time.Duration
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val site = LocalSite()
    private val started = mutableListOf<String>()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(activity)
        // loadingDialog is static, so a dialog left by an earlier test would carry over into this
        // one.
        Dialogs.loadingDialog = null
    }

    @After
    fun tearDown() {
        site.stop()
        resetDatabase()
    }

    /**
     * With isNewUrl false the sheet asks for the content warning before downloading. A non-null
     * videoUrl is the URL that gets downloaded, and isM3u8 marks that URL as a stream.
     */
    private fun sheet(isNewUrl: Boolean, videoUrl: String?, isM3u8: Boolean = false): DialogDownloadBinding {
        val response = Api.ApiResponse("Clip.mp4").apply {
            title = "A clip"
            thumbnailUrl = "${site.base}/t.jpg"
            formats.add(Api.VideoFormat(360, 300, "${site.base}/v/300.mp4"))
            formats.add(Api.VideoFormat(720, 900, "${site.base}/v/900.mp4"))
        }
        val binding = DialogDownloadBinding.inflate(activity.layoutInflater)
        val bsd = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme).apply { setContentView(binding.root) }
        Dialogs.showDownload(
            activity, response, "${site.base}/page", false, { path, _ -> started += path }, {},
            isNewUrl, isM3u8, null, videoUrl, binding, bsd, null
        ) { false }
        // One second of looper time lets posted UI work and the size lookups finish before the
        // caller reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return binding
    }

    /** The download row and its queued work, once both are there. */
    private fun awaitDownload() = awaitMain { started.firstOrNull() }.let { path ->
        val work = awaitMain { WorkManager.getInstance(activity).getWorkInfosByTag("DownloadTag$path").get().singleOrNull() }
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        runBlocking { Database.getInstance(activity).downloadsDao().getByAbsolutePath(path)!! }
    }

    /**
     * Reads each quality row's size text, which stays empty until that row's size arrives.
     */
    private fun List<View>.sizes() = map { it.findViewById<TextView>(R.id.size_text)!!.text.toString() }

    private fun clickInLatestDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()

    @Test
    fun downloadSheetShowsTheVideoAndStartsTheChosenQualityUnderItsNewName() {
        val binding = sheet(isNewUrl = true, videoUrl = null)
        assertEquals("A clip", binding.tvTitle.text.toString())
        assertEquals("Clip.mp4", binding.tvFileName.text.toString())
        // The header shows the size of the first format, 300 bytes.
        assertEquals(Formatter.formatFileSize(activity, 300), binding.textFileSize.text.toString())
        val rows = (0 until binding.rvQuality.childCount).map { binding.rvQuality.getChildAt(it) }
        assertEquals(listOf("360p", "720p"), rows.map { it.findViewById<TextView>(R.id.tv_quality)!!.text.toString() })
        // Sizes fill in asynchronously, so this waits until no row's text is empty.
        assertEquals(listOf(300L, 900L).map { Formatter.formatFileSize(activity, it) }, awaitMain { rows.sizes().takeIf { "" !in it } })

        binding.ivRename.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_filename)!!.setText("Mine.mp4")
        clickInLatestDialog(R.id.tv_btn_rename)
        assertEquals("Mine.mp4", binding.tvFileName.text.toString())
        // Selecting the 720p row makes the download take its URL and its 900-byte size.
        rows[1].performClick()
        binding.btnDownload.performClick()

        val row = awaitDownload()
        // The path uses the name entered in the rename dialog.
        assertTrue(row.absolutePath, row.absolutePath.endsWith("/Mine.mp4"))
        assertEquals("${site.base}/v/900.mp4" to 900L, row.url to row.totalSize)
        // 1 is the queued state, which matches work that is only ENQUEUED.
        assertEquals(1, row.state0Process1Paused2Finished)
    }

    @Test
    fun aQualityAlreadyDownloadedIsCheckedAndItsTapClosesTheSheet() {
        // Pointing the download folder at filesDir makes the inserted row's path match the 720p
        // file name the sheet expects, Clip (720).mp4.
        activity.getSharedPreferences("prefs", 0).edit().putString("folderDownloads", activity.filesDir.path).commit()
        runBlocking {
            Database.getInstance(activity).downloadsDao().insert(EntityDownloads(
                absolutePath = File(activity.filesDir, "Clip (720).mp4").path, url = "${site.base}/v/900.mp4", state0Process1Paused2Finished = 2,
                totalSize = 900, domain = "127.0.0.1", urlPage = "${site.base}/page", formatId = null, urlThumbnail = null, duration = "0:01",
            ))
        }
        val rows = sheet(isNewUrl = true, videoUrl = null).rvQuality.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // The 720p row shows a check mark instead of a size because a finished row with its URL
        // already exists.
        assertEquals(listOf(Formatter.formatFileSize(activity, 300), "\u2713"), awaitMain { rows.sizes().takeIf { "" !in it } })
        // Tapping an already-downloaded row closes the sheet instead of selecting it.
        rows[1].findViewById<View>(R.id.layout)!!.performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun browserSheetDownloadsOnlyOnceTheContentWarningIsAccepted() {
        val binding = sheet(isNewUrl = false, videoUrl = "${site.base}/v/500.mp4")
        binding.btnDownload.performClick()
        // Cancelling the warning starts nothing. The second tap shows the warning again, and
        // continuing starts the download.
        clickInLatestDialog(R.id.bt_cancel_attention)
        binding.btnDownload.performClick()
        clickInLatestDialog(R.id.bt_continue)

        val row = awaitDownload()
        // Exactly one start shows that the cancelled attempt did nothing.
        assertEquals(1, started.size)
        assertEquals("${site.base}/v/500.mp4", row.url)
        // The task sheet names the file that started.
        assertEquals("Clip.mp4", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }

    @Test
    fun anAcceptedWarningIsNotAskedAgainAndAStreamIsSavedUnderItsNameAsMp4() {
        // With the warning already accepted, the first tap downloads directly.
        activity.getSharedPreferences("prefs", 0).edit().putBoolean("isWarningAccepted", true).commit()
        sheet(isNewUrl = false, videoUrl = "${site.base}/live/index.m3u8?token=1", isM3u8 = true).btnDownload.performClick()

        val row = awaitDownload()
        // The file name is the stream URL's last path segment without its query, with the
        // extension changed to mp4.
        assertTrue(row.absolutePath, row.absolutePath.endsWith("/index.mp4"))
        assertEquals("${site.base}/live/index.m3u8?token=1", row.url)
    }

    @Test
    fun copyrightDialogAcceptsByItselfAfterThreeSecondsUnlessCancelled() {
        var accepted = 0
        Dialogs.showCopyrightDialog(activity) { accepted++ }
        val dialog = ShadowDialog.getLatestDialog()
        // The accept button counts down from 3.
        assertEquals("Accept (3)", dialog.findViewById<TextView>(R.id.button_download)!!.text.toString())
        // After three seconds of looper time the dialog accepts by itself and dismisses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, accepted)
        assertFalse(dialog.isShowing)

        Dialogs.showCopyrightDialog(activity) { accepted++ }
        // Cancelling stops the countdown, so no acceptance follows.
        clickInLatestDialog(R.id.bt_link_cancel)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, accepted)

        // A tap in the last second accepts once
        Dialogs.showCopyrightDialog(activity) { accepted++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        clickInLatestDialog(R.id.button_download)
        // This second runs past the point where the timer would have fired, so a count of two
        // shows the tap stopped the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, accepted)
    }

    @Test
    fun aVideoThatFailsToLoadHasNoDuration() {
        var duration: String? = null
        // The site does not serve /gone, so the player fails to load it.
        activity.lifecycleScope.launch { duration = Utils.getVideoDuration(activity, "${site.base}/gone") }
        // The player's own thread runs on the clock that idleFor moves
        assertEquals("00:00:00", awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); duration })
    }
}
