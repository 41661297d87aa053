package app.download;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Updates all the given downloads rows in one transaction through the update adapter.
 */
public final class UpdateAllCallable implements Callable<Unit> {
    public final RoomDownloadDao dao;
    public final ArrayList list;

    public UpdateAllCallable(RoomDownloadDao dao, ArrayList list) {
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Unit call() {
        dao.database.beginTransaction();
        try {
            dao.updateAdapter.handleMultiple(list);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
