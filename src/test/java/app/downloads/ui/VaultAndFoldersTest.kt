/*
 * Drives the main activity under Robolectric to check the files screen's private vault and player
 * folders end to end. Each test starts from a reset database, with onboarding marked as shown and
 * the app's download folder created. It opens the files screen through filesScreen, then taps
 * views, enters digits through pin and picks popup items through menu. Files move between the
 * downloads table, the vault table and the disk, so assertions check rows and files together, and
 * waitFor idles the main looper until changes appear in the lists. tearDown destroys the activity
 * that filesScreen stored, so every test must call filesScreen.
 */
package app.downloads.ui

import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.download3.EntityDownloads
import app.webview.waitFor
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.room.resetDatabase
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
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** The private vault (PIN, move in and out) and the player's folders of the files screen. */
@RunWith(RobolectricTestRunner::class)
class VaultAndFoldersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use fetches the "prefs" file again; the first test's assertions show the
     * activity saves the vault PIN there.
     */
    private val prefs get() = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    /**
     * The Download subfolder named after the app; the folders test expects it to appear as the
     * only album.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), "Download/" + app.getString(R.string.app_name))
    /**
     * Only filesScreen assigns this; tearDown reads it, so a test that never opened the screen
     * would fail there with an uninitialized-property error.
     */
    private lateinit var controller: ActivityController<ActivityMainNew>

    @Before
    fun setUp() {
        resetDatabase()
        Database.getInstance(app)
        prefs.edit().putBoolean("isShownOnboard", true).apply()
        // Files are written straight into this folder by the tests, so it must exist first; mkdirs
        // also creates a missing Download parent and just returns false when the folder is already
        // there.
        folder.mkdirs()
    }

    @After
    fun tearDown() {
        // The activity goes through pause, stop and destroy before resetDatabase runs, so nothing
        // on the screen is still running while the tables are reset.
        controller.pause().stop().destroy()
        resetDatabase()
    }

    /**
     * Forces a measure and layout pass at 1080 by 1920 so rows bound after an adapter change
     * become child views before childCount is read; apply returns the list, so the call chains
     * into childCount.
     */
    private fun RecyclerView.laidOut() = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    private fun filesScreen(): ActivityMainNew {
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // before the nav bar's files item is clicked.
        controller = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
        return controller.get().apply { binding.llNavbarFiles.performClick() }
    }

    /**
     * The character code minus '0' indexes the ten buttons, so "2580" clicks btn2, btn5, btn8 and
     * btn0 in that order; a non-digit character gives an index outside 0 to 9 and throws.
     */
    private fun ActivityMainNew.pin(digits: String) = digits.forEach {
        val c = binding.content
        listOf(c.btn0, c.btn1, c.btn2, c.btn3, c.btn4, c.btn5, c.btn6, c.btn7, c.btn8, c.btn9)[it - '0'].performClick()
    }

    /**
     * The anchor's click opens a popup, the most recent popup Robolectric recorded is searched for
     * the item titled with the given string, and its listener is called directly; first() throws
     * when no title matches, failing the test.
     */
    private fun ActivityMainNew.menu(anchor: View, title: Int) {
        anchor.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == getString(title) }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }

    @Test
    fun pinIsSetByEnteringItTwiceAndAMismatchIsShown() {
        val activity = filesScreen()
        val c = activity.binding.content
        c.tabPrivate.performClick()
        // With no PIN stored, the vault asks for a new PIN and, after four digits, asks for it a
        // second time.
        assertEquals(activity.getString(R.string.pin_code_set_1), c.tvPrivateVaultInfo.text)
        activity.pin("1234")
        assertEquals(activity.getString(R.string.pin_code_set_2), c.tvPrivateVaultInfo.text)
        // A second entry that differs from the first tints the first dot red, saves nothing and
        // keeps the keypad, and entering 1234 once more then stores it.
        activity.pin("5678")
        assertEquals(ColorStateList.valueOf(Color.RED), c.ivDot1.backgroundTintList)
        assertEquals("", prefs.getString("pinCodePrivateVault", ""))
        assertEquals(View.VISIBLE, c.pinLayout.visibility)
        activity.pin("1234")
        assertEquals("1234", prefs.getString("pinCodePrivateVault", ""))
        // The vault list is waited for, not asserted at once, because waitFor keeps idling the
        // main looper until it shows.
        waitFor { c.privateVaultFiles.visibility == View.VISIBLE }
        assertEquals(View.GONE, c.pinLayout.visibility)
    }

    @Test
    fun wrongPinIsRefusedAndTheRightOneUnlocks() {
        prefs.edit().putString("pinCodePrivateVault", "2580").apply()
        val activity = filesScreen()
        val c = activity.binding.content
        c.tabPrivate.performClick()
        assertEquals(activity.getString(R.string.enter_pin_code), c.tvPrivateVaultInfo.text)
        activity.pin("1111")
        // With 2580 stored, a wrong four-digit entry tints the fourth dot red and keeps the
        // keypad; the right one hides the keypad and shows the vault content.
        assertEquals(ColorStateList.valueOf(Color.RED), c.ivDot4.backgroundTintList)
        assertEquals(View.VISIBLE, c.pinLayout.visibility)
        activity.pin("2580")
        waitFor { c.privateVaultContent.visibility == View.VISIBLE }
        assertEquals(View.GONE, c.pinLayout.visibility)
    }

    @Test
    fun finishedFileMovesIntoTheVaultAndBackOut() {
        prefs.edit().putString("pinCodePrivateVault", "2580").apply()
        // A 100-byte file, together with a downloads row in state 2 (finished, by the field's
        // name) and a totalSize of 100, makes the file appear as one finished row.
        val file = File(folder, "clip.mp4").apply { writeBytes(ByteArray(100)) }
        val dao = Database.getInstance(app).downloadsDao()
        runBlocking {
            dao.insert(EntityDownloads(absolutePath = file.absolutePath, url = "http://localhost/clip.mp4",
                state0Process1Paused2Finished = 2, totalSize = 100, domain = "localhost", urlPage = "http://localhost/",
                formatId = null, urlThumbnail = null, duration = null))
        }
        val activity = filesScreen()
        val list = activity.binding.layoutFiles.rvFiles
        waitFor { list.laidOut().childCount == 1 }
        // The cast fails unless the single row is bound by the finished-download holder, the one
        // with the menu button used next.
        val row = list.findViewHolderForAdapterPosition(0) as DownloadsAdapter.FinishedViewHolder
        activity.menu(row.binding.ivMenu, R.string.move_to_private_folder)
        // The vault copy is expected in the app's internal filesDir under the same name, with the
        // public copy gone.
        val vaulted = File(app.filesDir, "clip.mp4")
        // The emptied downloads table marks the move as done; the file and vault-row checks only
        // run after it.
        waitFor { runBlocking { dao.getAll() }.isEmpty() }
        assertTrue(vaulted.exists())
        assertFalse(file.exists())
        // single() also checks that exactly one vault row exists; it keeps the original path as
        // sourceAbsolutePath, and the move back below restores the file at that path.
        val vaultRow = runBlocking { Database.getInstance(app).privateVaultDao().getAll() }.single()
        assertEquals(vaulted.absolutePath, vaultRow.absolutePath)
        assertEquals(file.absolutePath, vaultRow.sourceAbsolutePath)
        waitFor { list.laidOut().childCount == 0 }

        activity.binding.content.tabPrivate.performClick()
        // The PIN was stored before the screen opened, so the tab asks for it and 2580 unlocks it.
        activity.pin("2580")
        val vault = activity.binding.content.privateVaultFiles
        waitFor { vault.laidOut().childCount == 1 }
        val vaultHolder = vault.findViewHolderForAdapterPosition(0) as PrivateVaultAdapter.VaultItemHolder
        vaultHolder.binding.root.performClick()
        // nextStartedActivity removes the intent from the queue, and its "path" extra must be the
        // vault copy.
        assertEquals(vaulted.absolutePath, shadowOf(app).nextStartedActivity.getStringExtra("path"))
        activity.menu(vaultHolder.binding.ivMenu, R.string.move_to_downloads)
        // Moving back deletes the vault row, puts the file back at its source path and leaves a
        // downloads row in finished state 2.
        waitFor { runBlocking { Database.getInstance(app).privateVaultDao().getAll() }.isEmpty() }
        assertTrue(file.exists())
        assertFalse(vaulted.exists())
        assertEquals(2, runBlocking { dao.getByAbsolutePath(file.absolutePath) }!!.state0Process1Paused2Finished)
        waitFor { vault.laidOut().childCount == 0 }
    }

    @Test
    fun playerFoldersListTheirFilesWhichOpenInThePlayer() {
        // The test expects only a.mp4 to count: notes.txt is no video, and Hidden holds a .nomedia
        // file, so its b.mp4 stays out and one album shows an amount of "1".
        val video = File(folder, "a.mp4").apply { writeBytes(ByteArray(100)) }
        File(folder, "notes.txt").writeText("not a video")
        File(Environment.getExternalStorageDirectory(), "Hidden").apply { mkdirs() }.let {
            File(it, ".nomedia").createNewFile(); File(it, "b.mp4").writeBytes(ByteArray(100))
        }
        val activity = filesScreen()
        activity.binding.content.tabFiles.performClick()
        val folders = activity.binding.content.foldersList
        waitFor { folders.laidOut().childCount == 1 }
        val album = folders.findViewHolderForAdapterPosition(0) as FolderAdapter.FolderViewHolder
        assertEquals(folder.name, album.binding.tvTitle.text)
        assertEquals("1", album.binding.tvAmount.text)
        album.binding.root.performClick()
        val files = activity.binding.layoutFiles.rvPlayer
        assertEquals(View.VISIBLE, activity.binding.layoutFiles.flPlayer.visibility)
        waitFor { files.laidOut().childCount == 1 }
        // Tapping the row starts the video player with the file's absolute path in the "path"
        // extra.
        files.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ActivityVideoPlayer::class.java.name, started.component!!.className)
        assertEquals(video.absolutePath, started.getStringExtra("path"))

        (files.findViewHolderForAdapterPosition(0) as PlayerFilesAdapter.FileViewHolder).binding.ivOptions.performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Pressing the options button and then the dialog's positive button removes the file: the
        // list empties and the file is gone from disk.
        waitFor { files.laidOut().childCount == 0 }
        assertFalse(video.exists())
    }
}
