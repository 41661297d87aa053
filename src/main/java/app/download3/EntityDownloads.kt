package app.download3

/**
 * isWatched has a default but is followed by required fields, so callers skipping it need named
 * arguments.
 */
data class EntityDownloads(
    val absolutePath: String,
    val url: String,
    var state0Process1Paused2Finished: Int,
    val totalSize: Long,
    val domain: String,
    var isWatched: Boolean = false,
    val urlPage: String,
    val formatId: String?,
    val urlThumbnail: String?,
    val duration: String?,
    val isFromBrowser: Boolean = true,
    var isFirstDownloadTry: Boolean = true,
    var isFromQueue: Boolean = false,
    val cookieString: String = "",
)
