package ne

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The part of yt-dlp's info JSON ("yt-dlp -j") that the app reads. yt-dlp writes null for what it
 * does not know; such numbers read as 0.
 */
@Serializable
data class VideoInfo(
    val title: String? = null,
    val ext: String? = null,
    val url: String? = null,
    val thumbnail: String? = null,
    @SerialName("duration") private val durationOrNull: Double? = null,
    @SerialName("filesize") private val fileSizeOrNull: Long? = null,
    @SerialName("filesize_approx") private val fileSizeApproxOrNull: Double? = null,
    val height: JsonElement? = null,
    @SerialName("format_id") val formatId: String? = null,
    val formats: List<VideoFormatInfo>? = null
) {
    /** Whole seconds. */
    val duration: Int get() = durationOrNull?.toInt() ?: 0
    /**
     * filesize is an integer in the JSON; null or missing gives 0, meaning unknown.
     */
    val fileSize: Long get() = fileSizeOrNull ?: 0L
    /**
     * filesize_approx may be fractional, so it is read as a Double and truncated: 1234.9 gives
     * 1234.
     */
    val fileSizeApprox: Long get() = fileSizeApproxOrNull?.toLong() ?: 0L
}

/** One entry of the info's "formats". */
@Serializable
data class VideoFormatInfo(
    val url: String? = null,
    @SerialName("filesize") private val fileSizeOrNull: Long? = null,
    @SerialName("filesize_approx") private val fileSizeApproxOrNull: Double? = null,
    val height: JsonElement? = null,
    @SerialName("format_id") val formatId: String? = null,
    val ext: String? = null
) {
    /**
     * Null or missing gives 0, which means unknown rather than empty.
     */
    val fileSize: Long get() = fileSizeOrNull ?: 0L
    /**
     * Read as a Double and truncated, as in VideoInfo: 99.7 gives 99.
     */
    val fileSizeApprox: Long get() = fileSizeApproxOrNull?.toLong() ?: 0L
}
