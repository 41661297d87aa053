/*
 * move copies the vault file back to the item's sourceAbsolutePath and deletes the vault copy. It
 * then inserts a finished, watched downloads row whose size is read from the copied file, and
 * deletes the vault row. It is meant to run off the main thread, since only the final adapter
 * callback switches to Dispatchers.Main.
 */
package app.downloads.ui

import app.downloads.ui.PrivateVaultAdapter as AdapterPrivateVault
import android.view.View
import app.ads.Analytics
import app.ads.Utils
import app.download3.EntityDownloads as DownloadEntity
import app.download3.EntityPrivateVault as PrivateVaultEntity
import com.melrivia.video.downloader.room.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Moves a file out of the private vault back to its original path and updates both tables.
class VaultMoveCoroutine(
    val item: PrivateVaultEntity,
    val file: File,
    val view: View,
    val adapter: AdapterPrivateVault
) {
    suspend fun move() {
        val target = File(item.sourceAbsolutePath)
        Utils.copyFile(file, target)
        // The vault copy is deleted before the database writes, so if they fail the file exists
        // only at the target path.
        file.delete()
        try {
            // An IllegalStateException from either DAO call is swallowed, and the event and
            // adapter callback still follow. If the insert throws, the delete is skipped and the
            // vault row stays.
            Database.getInstance(view.context.applicationContext).downloadsDao().insert(
                DownloadEntity(
                    absolutePath = target.absolutePath,
                    url = item.url,
                    state0Process1Paused2Finished = 2,
                    totalSize = target.length(),
                    domain = "",
                    isWatched = true,
                    "",
                    "",
                    null,
                    "",
                    false
                )
            )
            // The vault record goes once the file is back in the downloads.
            Database.getInstance(view.context.applicationContext).privateVaultDao().delete(item)
        } catch (_: IllegalStateException) {
        }
        Analytics.reportEvent("Private Vault Screen", "Video_MovedOutPV", "Main")
        withContext(Dispatchers.Main) {
            // onItemMoved works on the adapter, so it is run on the main thread.
            adapter.onItemMoved()
        }
    }
}
