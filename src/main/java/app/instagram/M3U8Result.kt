/*
 * Holds one parsed playlist: page title, thumbnail, millisecond duration and variant formats.
 */
package app.instagram

data class M3U8Result(
    val url: String,
    val title: String?,
    val duration: Long,
    val thumbUrl: String?,
    val formats: List<M3u8HlsFormat>?,
)
