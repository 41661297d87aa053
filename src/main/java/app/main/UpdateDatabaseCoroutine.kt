package app.main

import app.download.DownloadDao
import app.download3.EntityDownloads as DownloadEntity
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
    val missingFiles = mutableListOf<DownloadEntity>().apply {
      downloads.forEach {
        if (it.status == 2 && !File(it.path).exists()) add(it)
      }
    }
    // An empty list still goes to delete.
    Database.getInstance(app.applicationContext).downloadsDao().delete(missingFiles)
  }
}

// Readable names for the record's members, and a list delete over the one-record DAO call
private val DownloadEntity.status: Int get() = state0Process1Paused2Finished
private val DownloadEntity.path: String get() = absolutePath
private suspend fun DownloadDao.delete(list: List<DownloadEntity>) = list.forEach { delete(it) }
