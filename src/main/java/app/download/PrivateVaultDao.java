/*
 * Stores, removes and lists rows of the private_vault table through the Room database given to the
 * constructor, with each result delivered through a Continuation. Writes hand the entity to the
 * insert or delete adapter inside a begin, mark-successful, end sequence, so a throwing statement
 * ends the transaction without marking it successful and nothing is committed. The read builds a
 * fixed SELECT, runs it through CoroutinesRoom with a CancellationSignal, and maps each cursor row
 * to an EntityPrivateVault by column position.
 */
package app.download;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import app.download3.EntityPrivateVault;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * DAO for the private_vault table. Each write runs in its own transaction through
 * CoroutinesRoom.execute, and reads go through its cancellable form.
 */
public final class PrivateVaultDao implements PrivateVaultStore {
    public final RoomDatabase database;
    public final PrivateVaultDeleteAdapter deleteAdapter;
    public final PrivateVaultInsertAdapter insertAdapter;

    public PrivateVaultDao(RoomDatabase database) {
        this.database = database;
        // Each adapter's constructor ignores its int argument and only passes the database on.
        this.insertAdapter = new PrivateVaultInsertAdapter(database, 1);
        this.deleteAdapter = new PrivateVaultDeleteAdapter(database, 0);
        new PrivateVaultUpdateAdapter(database, 0);
    }


    @Override
    public final Object insert(final EntityPrivateVault entity, Continuation<? super Unit> $completion) {
        // The true flag runs the callable as a write in a transaction; setTransactionSuccessful
        // must run before endTransaction in the finally, or the insert is rolled back.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }


    @Override
    public final Object delete(final EntityPrivateVault entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The adapter matches the row by absolutePath only, so the other fields of the
                    // entity do not affect which row goes.
                    deleteAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }


    @Override
    public final Object getAll(Continuation<? super List<EntityPrivateVault>> $completion) {
        // The query takes zero bind arguments and returns absolutePath, url, source0Downloads and
        // sourceAbsolutePath at indexes 0 to 3, which fixes the indexes read below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `private_vault`.`absolutePath` AS `absolutePath`, `private_vault`.`url` AS `url`, `private_vault`.`source0Downloads` AS `source0Downloads`, `private_vault`.`sourceAbsolutePath` AS `sourceAbsolutePath` FROM private_vault", 0);
        final RoomDatabase sqlDatabase = this.database;
        CancellationSignal createCancellationSignal = new CancellationSignal();
        final Callable<List<EntityPrivateVault>> callable = new Callable<List<EntityPrivateVault>>() {
            @Override
            public List<EntityPrivateVault> call() throws Exception {
                Cursor query = DBUtil.query(sqlDatabase, statement, false, null);
                try {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // The constructor takes path, count, url and source path, so the cursor is
                        // read at 0, 2, 1, 3 rather than in column order; source0Downloads is read
                        // with getInt.
                        arrayList.add(new EntityPrivateVault(query.getString(0), query.getInt(2), query.getString(1), query.getString(3)));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the pooled query both run even if mapping
                    // throws, so the acquired statement is always returned.
                    query.close();
                    statement.release();
                }
            }
        };
        // false marks a plain read outside a transaction; the signal lets cancelling the coroutine
        // cancel the running query.
        return CoroutinesRoom.execute(sqlDatabase, false, createCancellationSignal, callable, $completion);
    }
}
