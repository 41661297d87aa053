package app.downloads.ui

import android.view.View
import app.ads.Utils
import app.download.DownloadEntity
import app.download.PrivateVaultEntity
import com.melrivia.video.downloader.room.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Moves a file out of the private vault back to its original path and updates both tables.
class VaultMoveCoroutine(
    val item: PrivateVaultEntity,
    val file: File,
    val view: View,
    val holder: AdapterPrivateVault
) {
    suspend fun move() {
        val target = File(item.path)
        // The copy must finish before the delete, or the file exists in neither place.
        Utils.copyFile(file, target)
        file.delete()
        try {
            Database.getInstance(view.context.applicationContext).downloadsDao().insert(
                DownloadEntity(
                    pathUri = target.absolutePath,
                    title = item.title,
                    type = 2,
                    size = target.length(),
                    container = "",
                    isDone = true,
                    "",
                    "",
                    null,
                    "",
                    false
                )
            )
            // The vault record is written through insert, not removed.
            Database.getInstance(view.context.applicationContext).privateVaultDao().insert(item)
        } catch (_: IllegalStateException) {
        }
        Analytics.t("Private Vault Screen", "Video_MovedOutPV", "Main")
        // onItemMoved touches the adapter and so must run on the main thread.
        withContext(Dispatchers.Main) {
            holder.onItemMoved()
        }
    }
}
