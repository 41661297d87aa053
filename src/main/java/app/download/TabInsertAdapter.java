/*
 * Inserts or replaces one tabs row from an EntityTab, binding timeCreated, url and isVisibleWeb to
 * the three placeholders in order.
 */
package app.download;

import app.download3.EntityTab;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TabInsertAdapter extends androidx.room.EntityInsertionAdapter {

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `tabs` (`timeCreated`,`url`,`isVisibleWeb`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        EntityTab entity = (EntityTab) value;
        statement.bindLong(1, entity.timeCreated);
        String url = entity.url;
        // url may be null and is then stored as SQL NULL instead of being passed to bindString.
        if (url == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, url);
        }
        // The boolean is stored as 1 or 0, and getAllTabs turns it back by testing for 0.
        statement.bindLong(3, entity.isVisibleWeb ? 1L : 0L);
    }

    public TabInsertAdapter(RoomDatabase __db, int i) {
        super(__db);
    }
}
