package app.download

import app.download3.EntityPrivateVault

/**
 * Read, insert and delete operations for the private_vault rows, each a suspend function.
 */
interface PrivateVaultStore {
    suspend fun getAll(): List<EntityPrivateVault>

    suspend fun insert(entity: EntityPrivateVault)

    suspend fun delete(entity: EntityPrivateVault)
}
