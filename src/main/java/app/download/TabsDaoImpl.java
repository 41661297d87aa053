/*
 * Gives coroutine access to the tabs table: bulk insert, removal of all rows, and a read of all
 * rows. Each call wraps its work in a Callable run by CoroutinesRoom.execute, with the transaction
 * flag set for writes and a CancellationSignal for the read. The insert adapter and the shared
 * delete-all statement are built once in the constructor and reused across calls.
 */
package app.download;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import app.download3.EntityTab;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

public final class TabsDaoImpl implements TabsDao {
    public final RoomDatabase database;

    public final DeleteAllTabsQuery deleteAllQuery;

    public final TabInsertAdapter insertAdapter;


    public TabsDaoImpl(RoomDatabase config) {
        this.database = config;
        // The adapter constructors ignore their int arguments.
        this.insertAdapter = new TabInsertAdapter(database, 1);
        new TabDeleteAdapter(database, 0);
        new TabUpdateAdapter(database, 0);
        this.deleteAllQuery = new DeleteAllTabsQuery(database);
    }


    @Override
    public final Object insertAll(EntityTab[] tabs, Continuation<? super Unit> $completion) {
        // The whole array goes to InsertAllCallable together with this DAO, and that callable runs
        // as a write on the database.
        return CoroutinesRoom.execute(this.database, true, new InsertAllCallable(this, tabs), $completion);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                TabsDaoImpl son = TabsDaoImpl.this;
                SharedSQLiteStatement sharedStatement = son.deleteAllQuery;
                RoomDatabase sqlDatabase = son.database;
                // The shared statement is acquired before the transaction and released in the
                // outer finally, so it returns to the pool whether execute succeeds or throws.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    sqlDatabase.beginTransaction();
                    try {
                        // With no bound parameters this removes every tab; success is marked
                        // before endTransaction so the delete commits.
                        statement.execute();
                        sqlDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        son.database.endTransaction();
                    }
                } finally {
                    deleteAllQuery.release(statement);
                }
            }
        }, $completion);
    }

    @Override // TabsDao
    public final Object getAllTabs(Continuation<? super List<EntityTab>> continuation) {
        // No parameters are bound; timeCreated, url and isVisibleWeb come back at indexes 0, 1 and
        // 2.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `tabs`.`timeCreated` AS `timeCreated`, `tabs`.`url` AS `url`, `tabs`.`isVisibleWeb` AS `isVisibleWeb` FROM tabs", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<EntityTab>>() {
            @Override // java.util.concurrent.Callable
            public List<EntityTab> call() {
                Cursor query = DBUtil.query(database, statement, false, null);
                try {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long timeCreated = query.getLong(0);
                        boolean isVisibleWeb = true;
                        // Checking isNull first maps a NULL column to a null url, matching the
                        // insert adapter's bindNull.
                        String string = query.isNull(1) ? null : query.getString(1);
                        // Any non-zero stored value reads as visible and only 0 gives false, so a
                        // stored 1 yields true.
                        if (query.getInt(2) == 0) {
                            isVisibleWeb = false;
                        }
                        arrayList.add(new EntityTab(timeCreated, string, isVisibleWeb));
                    }
                    return arrayList;
                } finally {
                    // The cursor and pooled query are released even if mapping throws.
                    query.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
