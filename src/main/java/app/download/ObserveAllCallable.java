package app.download;

import android.database.Cursor;

import app.download3.DownloadEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import q5.s_2;

/**
 * Runs the query once and maps every row to a DownloadEntity.
 */
public final class ObserveAllCallable implements Callable {
    public final RoomDownloadDao dao;
    public final s_2 statement;

    public ObserveAllCallable(RoomDownloadDao roomDownloadDao, s_2 statement) {
        this.dao = roomDownloadDao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        // The statement is reused on every call; k() runs only when this object is finalized.
        this.statement.k();
    }

    @Override
    public final Object call() {
        Cursor cursor = s5.b_2.b(this.dao.database, this.statement, false);
        try {
            // Presized to the row count so the list never has to grow.
            ArrayList<DownloadEntity> arrayList = new ArrayList<DownloadEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by position, so indexes 0–13 must match the query's select
                // order. Columns 7–9 may be NULL, and ints 5 and 10–12 become booleans, with
                // non-zero meaning true.
                arrayList.add(new DownloadEntity(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3), cursor.getString(4), cursor.getInt(5) != 0, cursor.getString(6), cursor.isNull(7) ? null : cursor.getString(7), cursor.isNull(8) ? null : cursor.getString(8), cursor.isNull(9) ? null : cursor.getString(9), cursor.getInt(10) != 0, cursor.getInt(11) != 0, cursor.getInt(12) != 0, cursor.getString(13)));
            }
            return arrayList;
        }
        finally {
            // The cursor is closed even if mapping a row throws.
            cursor.close();
        }
    }
}
