/*
 * Runs one prepared Room query against the DAO's database and turns each result row, read by
 * column position, into an EntityDownloads in a list. The callable keeps its statement for its
 * whole life, so it can be called again and again, and each call opens and closes its own cursor.
 */
package app.download;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import app.download3.EntityDownloads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

/**
 * Runs the query once and maps every row to a EntityDownloads.
 */
public final class ObserveAllCallable implements Callable<List<EntityDownloads>> {
    public final RoomDownloadDao dao;
    public final RoomSQLiteQuery statement;

    public ObserveAllCallable(RoomDownloadDao roomDownloadDao, RoomSQLiteQuery statement) {
        this.dao = roomDownloadDao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        // The statement is reused on every call; release() runs only when this object is finalized.
        this.statement.release();
    }

    @Override
    public final List<EntityDownloads> call() {
        // Passing false means the cursor is not copied into memory first, and the null argument
        // means no cancellation signal is attached.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // The list is sized to the row count up front, so adding rows never grows it.
            ArrayList<EntityDownloads> arrayList = new ArrayList<EntityDownloads>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns 0 to 13 are read by fixed position. Columns 5, 10, 11 and 12 hold
                // integers that become booleans, where any nonzero value is true. Columns 7 to 9
                // are checked for SQL NULL and passed on as null.
                arrayList.add(new EntityDownloads(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3), cursor.getString(4), cursor.getInt(5) != 0, cursor.getString(6), cursor.isNull(7) ? null : cursor.getString(7), cursor.isNull(8) ? null : cursor.getString(8), cursor.isNull(9) ? null : cursor.getString(9), cursor.getInt(10) != 0, cursor.getInt(11) != 0, cursor.getInt(12) != 0, cursor.getString(13)));
            }
            return arrayList;
        }
        finally {
            // Closing in finally frees the cursor even when mapping a row throws.
            cursor.close();
        }
    }
}
