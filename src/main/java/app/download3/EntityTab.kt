package app.download3

/**
 * url may be null, and equality compares all three fields.
 */
data class EntityTab(
    val timeCreated: Long,
    val url: String?,
    val isVisibleWeb: Boolean,
)
