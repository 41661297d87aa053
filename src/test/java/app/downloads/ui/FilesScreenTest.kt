/*
 * Drives the files tab of ActivityMainNew against download rows inserted directly into the
 * database, each backed by a 2048-byte file in the app's folder under external Download. openFiles
 * opens the tab and waits for the expected number of rows. holder first lays out the RecyclerView
 * at a fixed size so that view holders exist for each position. Row actions are triggered through
 * the popup menu's listener or the row's own buttons, and each test then waits for the database,
 * the file system, WorkManager or a started intent to show the result.
 */
package app.downloads.ui

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.download3.EntityDownloads
import app.webview.waitFor
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ErrorItemBinding
import com.melrivia.video.downloader.databinding.FinishedItemBinding
import com.melrivia.video.downloader.databinding.PausedItemBinding
import com.melrivia.video.downloader.databinding.ViewHolderBinding
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
import com.melrivia.video.downloader.ui.activities.ActivityOnboard
import com.melrivia.video.downloader.ui.activities.ActivityVideoPlayer
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** The downloads list of the files screen (ActivityMainNew), its rows and their actions. */
@RunWith(RobolectricTestRunner::class)
class FilesScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use calls Database.getInstance again instead of keeping one instance
     * across resets.
     */
    private val dao get() = Database.getInstance(app).downloadsDao()
    /**
     * Set only by tests that open the activity; tearDown checks isInitialized before shutting the
     * activity down.
     */
    private lateinit var controller: ActivityController<ActivityMainNew>

    @Before
    fun setUp() {
        resetDatabase()
        Database.getInstance(app)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The empty-state test removes this key before continuing onboarding, to see onboarding
        // set it again.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isShownOnboard", true).apply()
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        resetDatabase()
    }

    /**
     * state follows the adapter's holders: 0 is running, 1 queued, 2 finished and 3 failed. A
     * failed row with firstTry false shows the delete block.
     */
    private fun row(name: String, state: Int, watched: Boolean = false, firstTry: Boolean = true): EntityDownloads {
        val folder = File(Environment.getExternalStorageDirectory(), "Download/" + app.getString(R.string.app_name))
        // A real 2048-byte file gives delete and share something to act on and produces the 2.05
        // kB size shown.
        val file = File(folder.apply { mkdirs() }, name).apply { writeBytes(ByteArray(2048)) }
        return EntityDownloads(
            absolutePath = file.absolutePath, url = "http://localhost/$name", state0Process1Paused2Finished = state,
            totalSize = 2048, domain = "localhost", isWatched = watched, urlPage = "http://localhost/",
            formatId = null, urlThumbnail = null, duration = "0:10", isFirstDownloadTry = firstTry,
        ).also { runBlocking { dao.insert(it) } }
    }

    private fun openFiles(rows: Int): ActivityMainNew {
        controller = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
        val activity = controller.get()
        activity.binding.llNavbarFiles.performClick()
        // Rows load asynchronously, so this polls until the list holds the given number of rows.
        waitFor { list(activity).childCount == rows }
        return activity
    }

    private fun list(activity: ActivityMainNew): RecyclerView = activity.binding.layoutFiles.rvFiles.apply {
        // Without a window the list has no size, so it is measured and laid out on every access so
        // that holders get bound for visible positions.
        measure(1080, 1920); layout(0, 0, 1080, 1920)
    }

    private fun holder(activity: ActivityMainNew, i: Int) = list(activity).findViewHolderForAdapterPosition(i)!!

    private fun menu(anchor: View, title: Int) {
        anchor.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Items are matched by their localized title, since the test only knows the string
        // resource.
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == app.getString(title) }
        // Calls the popup's listener directly, in place of a tap on the item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }

    private fun confirm() {
        // The confirm dialog shows up after posted work, so this waits for it.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the positive button's handler and anything it posts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listShowsRowsByState() {
        val running = row("running.mp4", 0)
        // The running row's progress is read from the value stored under its path in this
        // preferences file, here 42.
        app.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).edit()
            .putFloat(running.absolutePath, 42f).apply()
        row("queued.mp4", 1); row("done.mp4", 2); row("failed.mp4", 3)
        val activity = openFiles(4)
        // Each holder type has its own binding; the code does not assume a position order, so
        // bindings are told apart by type below.
        val bindings = (0 until 4).map {
            holder(activity, it).let { h ->
                when (h) {
                    is DownloadsAdapter.ProcessViewHolder -> h.binding
                    is DownloadsAdapter.PausedViewHolder -> h.binding
                    is DownloadsAdapter.FinishedViewHolder -> h.binding
                    else -> (h as DownloadsAdapter.ErrorViewHolder).binding
                }
            }
        }
        val runningRow = bindings.filterIsInstance<ViewHolderBinding>().single()
        waitFor { runningRow.percentText.text == "42%" }
        assertEquals(42, runningRow.progressBar.progress)
        assertEquals(app.getString(R.string.in_the_queue), bindings.filterIsInstance<PausedItemBinding>().single().tvDownloadingInfoSize.text)
        val done = bindings.filterIsInstance<FinishedItemBinding>().single()
        // 2048 bytes formats as 2.05 kB in decimal units.
        assertEquals("2.05 kB", done.tvTotalSizeDownloaded.text.toString())
        // The row was inserted as unwatched, so its dot is visible.
        assertEquals(View.VISIBLE, done.vDotUnwatched.visibility)
        val failed = bindings.filterIsInstance<ErrorItemBinding>().single()
        assertEquals(View.VISIBLE, failed.llErrorBlock.visibility)
        assertEquals(View.VISIBLE, failed.btItemAction.visibility)
        assertEquals(View.GONE, activity.binding.layoutFiles.llEmpty.visibility)
    }

    @Test
    fun emptyListShowsTheEmptyStateWhoseButtonOpensOnboarding() {
        controller = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
        val activity = controller.get()
        activity.binding.llNavbarFiles.performClick()
        waitFor { activity.binding.layoutFiles.llEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.layoutFiles.rvFiles.visibility)
        activity.binding.layoutFiles.btnEmptyAction.performClick()
        val onboard = shadowOf(app).nextStartedActivity
        assertEquals(ActivityOnboard::class.java.name, onboard.component!!.className)
        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE).apply { edit().remove("isShownOnboard").apply() }
        // Builds onboarding from the exact intent the button sent.
        Robolectric.buildActivity(ActivityOnboard::class.java, onboard).setup().get()
            .findViewById<View>(R.id.bt_onboard_continue)!!.performClick()
        assertTrue(prefs.getBoolean("isShownOnboard", false))
        // Continuing onboarding sets the flag and opens the main screen.
        assertEquals(ActivityMainNew::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun stopMarksTheRunningDownloadStopped() {
        val running = row("running.mp4", 0)
        val activity = openFiles(1)
        menu((holder(activity, 0) as DownloadsAdapter.ProcessViewHolder).binding.ivMenu, R.string.stop)
        // Stop moves the row to state 3 and keeps the file.
        waitFor { runBlocking { dao.getByAbsolutePath(running.absolutePath)!!.state0Process1Paused2Finished } == 3 }
        assertTrue(File(running.absolutePath).exists())
    }

    @Test
    fun retryRestartsTheFailedDownload() {
        val failed = row("failed.mp4", 3)
        val activity = openFiles(1)
        (holder(activity, 0) as DownloadsAdapter.ErrorViewHolder).binding.btItemAction.performClick()
        val work = { WorkManager.getInstance(app).getWorkInfosByTag("DownloadTag${failed.absolutePath}").get() }
        waitFor { work().isNotEmpty() }
        assertEquals(WorkInfo.State.ENQUEUED, work().single().state)
        // The row goes back to queued, state 1, alongside the enqueued work.
        assertEquals(1, runBlocking { dao.getByAbsolutePath(failed.absolutePath)!!.state0Process1Paused2Finished })
        // The retry also records an analytics event that names the button and the 0% progress.
        assertTrue(io.appmetrica.analytics.AppMetrica.reportedEvents.contains("Main" to mapOf("Downloading_Error" to "Retry_0%_btn")))
    }

    @Test
    fun deleteOfARunningDownloadRemovesFileAndRow() {
        val running = row("running.mp4", 0)
        val activity = openFiles(1)
        menu((holder(activity, 0) as DownloadsAdapter.ProcessViewHolder).binding.ivMenu, R.string.delete)
        // Deleting a running download needs no confirmation.
        waitFor { runBlocking { dao.getByAbsolutePath(running.absolutePath) } == null }
        assertFalse(File(running.absolutePath).exists())
    }

    @Test
    fun deleteRemovesFileAndRowAfterTheConfirm() {
        val done = row("done.mp4", 2)
        val failed = row("failed.mp4", 3, firstTry = false)
        val activity = openFiles(2)
        val errorHolder = (0..1).map { holder(activity, it) }.filterIsInstance<DownloadsAdapter.ErrorViewHolder>().single()
        // A failed row that is not on its first try shows the delete block.
        assertEquals(View.VISIBLE, errorHolder.binding.llErrorDeleteBlock.visibility)
        errorHolder.binding.btItemDelete.performClick()
        confirm()
        waitFor { runBlocking { dao.getByAbsolutePath(failed.absolutePath) } == null }
        assertFalse(File(failed.absolutePath).exists())

        // Waits for the list to drop the deleted row before reading position 0.
        waitFor { list(activity).childCount == 1 }
        menu((holder(activity, 0) as DownloadsAdapter.FinishedViewHolder).binding.ivMenu, R.string.delete)
        // Nothing is deleted until the confirmation.
        assertTrue(File(done.absolutePath).exists())
        confirm()
        waitFor { runBlocking { dao.getByAbsolutePath(done.absolutePath) } == null }
        assertFalse(File(done.absolutePath).exists())
        // With no rows left, the empty state shows again.
        waitFor { activity.binding.layoutFiles.llEmpty.visibility == View.VISIBLE }
    }

    @Test
    fun shareSendsTheFileThroughTheFileProvider() {
        val target = android.content.ComponentName("localhost.share", "Share")
        shadowOf(app.packageManager).addActivityIfNotPresent(target)
        shadowOf(app.packageManager).addIntentFilterForActivity(target, android.content.IntentFilter(Intent.ACTION_SEND)
            .apply { addDataType("video/*"); addCategory(Intent.CATEGORY_DEFAULT) })
        row("done.mp4", 2)
        val activity = openFiles(1)
        menu((holder(activity, 0) as DownloadsAdapter.FinishedViewHolder).binding.ivMenu, R.string.share)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI's authority is the package name followed by .provider.
        assertEquals("${app.packageName}.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("/done.mp4"))
    }

    @Test
    fun copyPathPutsThePathOnTheClipboard() {
        val done = row("done.mp4", 2)
        val activity = openFiles(1)
        menu((holder(activity, 0) as DownloadsAdapter.FinishedViewHolder).binding.ivMenu, R.string.download_path)
        // Copy path shows a dialog first, and its positive button does the copy.
        confirm()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(done.absolutePath, clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun openMarksTheFileWatchedAndStartsThePlayer() {
        val done = row("done.mp4", 2)
        val activity = openFiles(1)
        val finished = holder(activity, 0) as DownloadsAdapter.FinishedViewHolder
        finished.binding.root.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ActivityVideoPlayer::class.java.name, started.component!!.className)
        assertEquals(done.absolutePath, started.getStringExtra("path"))
        // Opening marks the row watched, and the holder then hides its dot.
        waitFor { runBlocking { dao.getByAbsolutePath(done.absolutePath)!!.isWatched } }
        waitFor { finished.binding.vDotUnwatched.visibility == View.GONE }
    }

    @Test
    fun unwatchedMonitorShowsTheDownloadsEntryWhileRowsExist() {
        controller = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
        val activity = controller.get()
        // With no rows the downloads entry stays hidden, and it appears once a row is inserted
        // while the activity runs.
        waitFor { activity.binding.downloadsGrid.visibility == View.GONE }
        row("done.mp4", 2)
        waitFor { activity.binding.downloadsGrid.visibility == View.VISIBLE }
        assertTrue(activity.isGridVisible)
    }
}
