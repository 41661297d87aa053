package app.download;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mf.g0_2;

import q5.SqlDatabase;
import q5.SharedStatement;
import q5.SqlStatement;

import s5.CursorUtil;

import b8.TabEntry;

import se.Unit;

import u5.BindableStatement;

import we.Continuation;

public final class TabsDaoImpl implements TabsDao {
    public final SqlDatabase database;

    public final DeleteAllTabsQuery deleteAllQuery;

    public final TabInsertAdapter insertAdapter;


    public TabsDaoImpl(SqlDatabase config) {
        this.database = config;
        this.insertAdapter = new TabInsertAdapter(database, 1);
        new TabDeleteAdapter(database, 0);
        new TabUpdateAdapter(database, 0);
        this.deleteAllQuery = new DeleteAllTabsQuery(database);
    }


    @Override
    public final Object insertAll(TabEntry[] tabs, Continuation<? super Unit> $completion) {
        return g0_2.t(this.database, new InsertAllCallable(this, tabs), $completion);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> $completion) {
        return g0_2.t(this.database, new Callable<Unit>() {
            @Override
            public Unit call() {
                TabsDaoImpl son = TabsDaoImpl.this;
                SharedStatement sharedStatement = son.deleteAllQuery;
                SqlDatabase sqlDatabase = son.database;
                // The shared statement is returned in the outer finally, so it goes back even if
                // the transaction fails.
                BindableStatement statement = sharedStatement.acquire();
                try {
                    // The transaction is nested inside the acquire/release, so it is always ended
                    // before the statement is released.
                    sqlDatabase.beginTransaction();
                    try {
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
    public final Object getAllTabs(Continuation<? super List<TabEntry>> continuation) {
        // Selected column indexes are timeCreated 0, url 1 and isVisibleWeb 2.
        final SqlStatement statement = SqlStatement.create(0 , "SELECT `tabs`.`timeCreated` AS `timeCreated`, `tabs`.`url` AS `url`, `tabs`.`isVisibleWeb` AS `isVisibleWeb` FROM tabs");
        return g0_2.s(this.database, new CancellationSignal(), new Callable<List<TabEntry>>() {
            @Override // java.util.concurrent.Callable
            public List<TabEntry> call() {
                Cursor query = CursorUtil.query(database, statement, false);
                try {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long timeCreated = query.getLong(0);
                        boolean isVisibleWeb = true;
                        // url may be NULL in the table and is passed on as null.
                        String string = query.isNull(1) ? null : query.getString(1);
                        // Any nonzero stored value reads back as true.
                        if (query.getInt(2) == 0) {
                            isVisibleWeb = false;
                        }
                        arrayList.add(new TabEntry(timeCreated, string, isVisibleWeb));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
