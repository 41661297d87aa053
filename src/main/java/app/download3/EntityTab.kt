/*
 * Room entity for the tabs table, one row per tab, keyed by creation time.
 */
package app.download3

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tabs")
data class EntityTab(
    @PrimaryKey @JvmField val timeCreated: Long,
    @JvmField val url: String?,
    @JvmField val isVisibleWeb: Boolean,
)
