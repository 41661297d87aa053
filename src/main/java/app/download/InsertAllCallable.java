package app.download;

import app.download3.EntityTab;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes all the given tabs in one transaction through the tabs DAO's insert adapter.
 */
public final class InsertAllCallable implements Callable<Unit> {
    public final TabsDaoImpl dao;
    public final EntityTab[] tabs;

    public InsertAllCallable(TabsDaoImpl dao, EntityTab[] tabs) {
        this.dao = dao;
        this.tabs = tabs;
    }

    @Override
    public final Unit call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(tabs);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
