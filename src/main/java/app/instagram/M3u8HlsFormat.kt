/*
 * One stream variant with bandwidth, height, estimated size, URL and segments.
 */
package app.instagram

data class M3u8HlsFormat(
    val bandwidth: Long?,
    val resolution: Int?,
    val format: String?,
    val fileSize: Long?,
    val url: String,
    val segments: List<M3u8Segment>

)
