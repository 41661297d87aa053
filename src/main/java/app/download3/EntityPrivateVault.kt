package app.download3

/**
 * Equality and copy cover all four fields, including both paths.
 */
data class EntityPrivateVault(
    val absolutePath: String,
    val url: String,
    val source0Downloads: Int,
    val sourceAbsolutePath: String
)
