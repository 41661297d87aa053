package app.instagram

/**
 * One media segment of an HLS playlist; duration is in seconds.
 */
data class M3u8Segment(
    val duration: Float?,
    val byteRange: String?,
    val url: String,
)
