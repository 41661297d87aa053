package app.instagram

/**
 * A video read from a page. Duration is in seconds.
 */
data class DetectedVideo(
    val url: String,
    val title: String,
    val duration: Long,
    val thumbUrl: String?,
    val formats: List<DetectedFormat>?,
)
