package app.instagram

/**
 * One variant of a detected video: bitrate in bits per second, resolution is the height, size is
 * the bitrate times the duration in seconds.
 */
data class DetectedFormat(
    val bitrate: Long?,
    val resolution: Int?,
    val type: String?,
    val size: Long?,
)
