/*
 * Writes an EntityPrivateVault into private_vault, binding its four fields to placeholders 1 to 4
 * in column order.
 */
package app.download;

import app.download3.EntityPrivateVault;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PrivateVaultInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // OR REPLACE means a new row that collides on a unique or primary key replaces the
        // existing row instead of failing the insert.
        return "INSERT OR REPLACE INTO `private_vault` (`absolutePath`,`url`,`source0Downloads`,`sourceAbsolutePath`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        EntityPrivateVault entity3 = (EntityPrivateVault) o;
        statement.bindString(1, entity3.absolutePath);
        statement.bindString(2, entity3.url);
        // source0Downloads is bound as a long, while the three text fields go through bindString
        // without a null check.
        statement.bindLong(3, entity3.source0Downloads);
        statement.bindString(4, entity3.sourceAbsolutePath);
    }

    public PrivateVaultInsertAdapter(RoomDatabase __db, int i) {
        super(__db);
    }
}
