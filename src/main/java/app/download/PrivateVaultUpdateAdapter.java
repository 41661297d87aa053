/*
 * Rewrites a private_vault row found by its absolutePath with all four fields of the entity.
 */
package app.download;

import app.download3.EntityPrivateVault;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PrivateVaultUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its own changes,
        // leaving earlier work in the transaction intact.
        return "UPDATE OR ABORT `private_vault` SET `absolutePath` = ?,`url` = ?,`source0Downloads` = ?,`sourceAbsolutePath` = ? WHERE `absolutePath` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        EntityPrivateVault entity3 = (EntityPrivateVault) o;
        statement.bindString(1, entity3.absolutePath);
        statement.bindString(2, entity3.url);
        statement.bindLong(3, entity3.source0Downloads);
        statement.bindString(4, entity3.sourceAbsolutePath);
        // Placeholder 5 is the WHERE key and reuses the entity's absolutePath, so only a row whose
        // path already equals it is matched, and the SET of that column rewrites it unchanged.
        statement.bindString(5, entity3.absolutePath);
    }

    public PrivateVaultUpdateAdapter(RoomDatabase __db, int i) {
        super(__db);
    }
}
