/*
 * Reusable Room statement that removes every row of the tabs table; callers acquire, execute, then
 * release it.
 */
package app.download;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class DeleteAllTabsQuery extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "DELETE FROM tabs";
    }

    public DeleteAllTabsQuery(RoomDatabase db) {
        super(db);
    }
}
