/*
 * Room entity for the downloads table, with one row per downloaded file keyed by absolutePath; the
 * var fields are the ones callers can change on an existing row.
 */
package app.download3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * defaultValue on the last three columns sets the SQL column default, which is separate from the
 * Kotlin constructor defaults.
 */
@Entity(tableName = "downloads")
data class EntityDownloads(
    @PrimaryKey @JvmField val absolutePath: String,
    @JvmField val url: String,
    @JvmField var state0Process1Paused2Finished: Int,
    @JvmField val totalSize: Long,
    @JvmField val domain: String,
    @JvmField var isWatched: Boolean = false,
    @JvmField val urlPage: String,
    @JvmField val formatId: String?,
    @JvmField val urlThumbnail: String?,
    @JvmField val duration: String?,
    @JvmField val isFromBrowser: Boolean = true,
    @ColumnInfo(defaultValue = "true") @JvmField var isFirstDownloadTry: Boolean = true,
    @ColumnInfo(defaultValue = "false") @JvmField var isFromQueue: Boolean = false,
    @ColumnInfo(defaultValue = "''") @JvmField val cookieString: String = "",
)
