/*
 * Deletes one private_vault row chosen by the entity's absolutePath, which Room binds into the
 * single placeholder for each entity handled.
 */
package app.download;

import app.download3.EntityPrivateVault;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PrivateVaultDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `private_vault` WHERE `absolutePath` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        statement.bindString(1, ((EntityPrivateVault) o).absolutePath);
    }

    /**
     * The int argument is ignored; only the database reaches the superclass.
     */
    public PrivateVaultDeleteAdapter(RoomDatabase __db, int i) {
        super(__db);
    }
}
