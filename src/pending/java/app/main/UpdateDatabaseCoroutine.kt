package app.main

import app.download3.EntityDownloads
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* Removes download records with status 2 whose local files are missing */
fun CoroutineScope.updateDatabase(app: App) = launch { MissingFileCleaner.run(app) }

/**
 * The same clean-up as a coroutine body, for `launch(block = UpdateDatabaseCoroutine(app))`.
 */
class UpdateDatabaseCoroutine(private val app: App) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    MissingFileCleaner.run(app)
  }
}

internal object MissingFileCleaner {
  /**
   * Deletes status 2 records whose path no longer exists on disk; records with other statuses stay
   * even if their files are missing.
   */
  suspend fun run(app: App) {
    val downloads = Database.getInstance(app.applicationContext).downloadsDao().getAll()
    val missingFiles = mutableListOf<EntityDownloads>().apply {
      downloads.forEach {
        if (it.state0Process1Paused2Finished == 2 && !File(it.absolutePath).exists()) add(it)
      }
    }
    // The DAO deletes one record at a time.
    missingFiles.forEach { Database.getInstance(app.applicationContext).downloadsDao().delete(it) }
  }
}
