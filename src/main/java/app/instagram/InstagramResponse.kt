package app.instagram

import kotlinx.serialization.Serializable

/**
 * The download API's answer for a reel.
 */
@Serializable
data class InstagramResponse(
    val title: String = "",
    val thumbnailUrl: String? = null,
    val videoUrl: String? = null,
)
