/*
 * Deletes the tabs row whose timeCreated equals the entity's, binding that long as the only
 * parameter.
 */
package app.download;

import app.download3.EntityTab;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TabDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `tabs` WHERE `timeCreated` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        statement.bindLong(1, ((EntityTab) o).timeCreated);
    }

    /**
     * The int argument is unused; only the database reaches the superclass.
     */
    public TabDeleteAdapter(RoomDatabase db, int i){
        super(db);
    }
}
