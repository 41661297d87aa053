package app.download3

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Equality and copy cover all four fields, including both paths. The constructor takes
 * source0Downloads second, as the vault DAO and its callers pass it; the table keeps its column order.
 */
@Entity(tableName = "private_vault")
data class EntityPrivateVault(
    @PrimaryKey @JvmField val absolutePath: String,
    @JvmField val source0Downloads: Int,
    @JvmField val url: String,
    @JvmField val sourceAbsolutePath: String
)
