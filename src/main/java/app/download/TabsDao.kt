package app.download

import app.download3.EntityTab

/**
 * Tab storage, in suspend functions.
 */
interface TabsDao {
    suspend fun insertAll(vararg tabs: EntityTab)

    suspend fun deleteAll()

    suspend fun getAllTabs(): List<EntityTab>
}
