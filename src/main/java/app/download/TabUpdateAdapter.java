/*
 * Rewrites a tabs row located by timeCreated with the entity's current fields, using the same null
 * and boolean handling as the insert adapter.
 */
package app.download;

import app.download3.EntityTab;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TabUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        // OR ABORT fails only this statement on a constraint violation.
        return "UPDATE OR ABORT `tabs` SET `timeCreated` = ?,`url` = ?,`isVisibleWeb` = ? WHERE `timeCreated` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        EntityTab tab = (EntityTab) value;
        statement.bindLong(1, tab.timeCreated);
        String url = tab.url;
        if (url == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, url);
        }
        statement.bindLong(3, tab.isVisibleWeb ? 1L : 0L);
        // The fourth placeholder is the WHERE key; since it repeats timeCreated, this statement
        // can change a tab's url and visibility but never its timeCreated.
        statement.bindLong(4, tab.timeCreated);
    }

    public TabUpdateAdapter(RoomDatabase __db, int i) {
        super(__db);
    }
}
