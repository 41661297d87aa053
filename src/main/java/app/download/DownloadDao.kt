package app.download

import app.download3.EntityDownloads
import kotlinx.coroutines.flow.Flow

/**
 * Suspending access to the downloads table; RoomDownloadDao implements each member in the
 * continuation-passing form that suspend functions compile to.
 */
interface DownloadDao {
    suspend fun delete(downloadEntity: EntityDownloads)

    suspend fun getAll(): List<EntityDownloads>

    suspend fun getByAbsolutePath(absolutePath: String): EntityDownloads?

    suspend fun getByState(state: Int): List<EntityDownloads>

    suspend fun getByDomain(domain: String): List<EntityDownloads>

    suspend fun getUnwatchedFinished(): List<EntityDownloads>

    suspend fun insert(downloadEntity: EntityDownloads)

    fun observeAll(): Flow<List<EntityDownloads>>

    suspend fun update(downloadEntity: EntityDownloads)

    suspend fun updateAll(arrayList: ArrayList<EntityDownloads>)
}
