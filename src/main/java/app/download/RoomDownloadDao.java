/*
 * Stores and reads download records in the downloads table of a Room database. Writes go through
 * the three adapters inside an explicit transaction. Reads acquire a pooled RoomSQLiteQuery, bind
 * any argument, map cursor rows to EntityDownloads inside a Callable, and release the statement in
 * a finally block. The suspend-style methods hand their work to CoroutinesRoom.execute with the
 * caller's Continuation and return what it returns, so Kotlin callers see them as suspend
 * functions. observeAll instead returns a Flow that Room re-queries whenever the downloads table
 * changes, and updateAll passes its list to UpdateAllCallable.
 */
package app.download;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.download3.EntityDownloads;

/**
 * The adapters built in the constructor are bound to the database passed in, so an instance only
 * ever works against that one database.
 */
public final class RoomDownloadDao implements DownloadDao {
    /**
     * Shared by the three adapters, by the transaction calls in the write methods and by every
     * query below.
     */
    public final RoomDatabase database;
    /**
     * Each adapter is created once and reused for every call; Room's statement adapters keep a
     * compiled statement per instance, so creating them per call would recompile the SQL each
     * time.
     */
    public final DownloadInsertionAdapter insertionAdapter;
    public final DownloadDeletionAdapter deletionAdapter;
    public final DownloadUpdateAdapter updateAdapter;

    /**
     * The int passed as the second argument is not read by any of the three adapter constructors,
     * which only hand the database to their Room superclass.
     */
    public RoomDownloadDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new DownloadInsertionAdapter(database, 1);
        this.deletionAdapter = new DownloadDeletionAdapter(database, 0);
        this.updateAdapter = new DownloadUpdateAdapter(database, 0);
    }

    /**
     * The second argument, true, makes CoroutinesRoom.execute run the lambda on Room's transaction
     * executor. It returns either the result or a suspension marker, which is why the return type
     * is Object.
     */
    @Override
    public Object insert(final EntityDownloads download, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            // Begin, mark successful and end must stay in this order. endTransaction commits only
            // if setTransactionSuccessful ran, so an exception from the insert skips that call,
            // and the finally block rolls the insert back before the exception reaches the caller.
            RoomDownloadDao.this.database.beginTransaction();
            try {
                // The adapter binds the entity through DownloadInsertionAdapter.bind and runs
                // INSERT OR REPLACE, so an existing row with the same key is replaced inside this
                // transaction.
                RoomDownloadDao.this.insertionAdapter.insert(download);
                RoomDownloadDao.this.database.setTransactionSuccessful();
                // Unit.INSTANCE is the Kotlin unit value that the Continuation expects as the
                // result of a suspend call with no value.
                return Unit.INSTANCE;
            } finally {
                RoomDownloadDao.this.database.endTransaction();
            }
        }, $completion);
    }

    /**
     * Removes the row whose absolutePath equals the entity's. The adapter's handle returns the
     * number of rows deleted, which is discarded here, so deleting a download that is not stored
     * completes without error.
     */
    @Override
    public Object delete(final EntityDownloads download, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            RoomDownloadDao.this.database.beginTransaction();
            try {
                RoomDownloadDao.this.deletionAdapter.handle(download);
                RoomDownloadDao.this.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                RoomDownloadDao.this.database.endTransaction();
            }
        }, $completion);
    }

    /**
     * Overwrites the stored row that has the same absolutePath; if no such row exists, zero rows
     * change and the call still completes normally.
     */
    @Override
    public Object update(final EntityDownloads download, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            RoomDownloadDao.this.database.beginTransaction();
            try {
                // Under OR ABORT a constraint failure throws here, setTransactionSuccessful is
                // skipped, and endTransaction in the finally block rolls the whole transaction
                // back.
                RoomDownloadDao.this.updateAdapter.handle(download);
                RoomDownloadDao.this.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                RoomDownloadDao.this.database.endTransaction();
            }
        }, $completion);
    }

    /**
     * Returns the downloads whose state column is 2 and whose isWatched flag is 0. Both tests use
     * LIKE with integer literals that contain no wildcards, and SQLite compares these as text, so
     * they act as equality here: a stored 2 matches and a stored 12 does not.
     */
    @Override
    public Object getUnwatchedFinished(final Continuation<? super List<EntityDownloads>> $completion) {
        // The explicit, aliased column list fixes the column order, which is why the loop below
        // reads by positions 0 to 13 instead of looking up indexes by name. The trailing 0 is the
        // number of bind arguments.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `downloads`.`absolutePath` AS `absolutePath`, `downloads`.`url` AS `url`, `downloads`.`state0Process1Paused2Finished` AS `state0Process1Paused2Finished`, `downloads`.`totalSize` AS `totalSize`, `downloads`.`domain` AS `domain`, `downloads`.`isWatched` AS `isWatched`, `downloads`.`urlPage` AS `urlPage`, `downloads`.`formatId` AS `formatId`, `downloads`.`urlThumbnail` AS `urlThumbnail`, `downloads`.`duration` AS `duration`, `downloads`.`isFromBrowser` AS `isFromBrowser`, `downloads`.`isFirstDownloadTry` AS `isFirstDownloadTry`, `downloads`.`isFromQueue` AS `isFromQueue`, `downloads`.`cookieString` AS `cookieString` FROM downloads WHERE state0Process1Paused2Finished LIKE 2 AND isWatched LIKE 0", 0);
        // The signal is handed to CoroutinesRoom.execute, which can cancel it when the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<EntityDownloads>> _callable = new Callable<List<EntityDownloads>>() {
            @Override
            public List<EntityDownloads> call() throws Exception {
                // The false argument tells DBUtil not to copy the cursor, so rows are read
                // straight from the database cursor; that cursor must therefore be closed in the
                // finally block.
                final Cursor _cursor = DBUtil.query(RoomDownloadDao.this.database, statement, false, null);
                try {
                    // Presizing the list with getCount avoids regrowth; an empty result gives an
                    // empty list, never null.
                    final List<EntityDownloads> _result = new ArrayList<EntityDownloads>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpAbsolutePath;
                        // Position 0 holds absolutePath because of the SELECT list order;
                        // reordering that list without changing these indexes would put values
                        // into the wrong fields.
                        _tmpAbsolutePath = _cursor.getString(0);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(1);
                        final int _tmpState0Process1Paused2Finished;
                        _tmpState0Process1Paused2Finished = _cursor.getInt(2);
                        final long _tmpTotalSize;
                        _tmpTotalSize = _cursor.getLong(3);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(4);
                        final boolean _tmpIsWatched;
                        // SQLite has no boolean type, so any nonzero integer reads as true and 0
                        // reads as false, mirroring the 1/0 the adapters write.
                        _tmpIsWatched = _cursor.getInt(5) != 0;
                        final String _tmpUrlPage;
                        _tmpUrlPage = _cursor.getString(6);
                        final String _tmpFormatId;
                        // formatId, urlThumbnail and duration are the only columns checked for
                        // NULL before reading. They map to null fields, matching the bindNull
                        // calls in the adapters.
                        if (_cursor.isNull(7)) {
                            _tmpFormatId = null;
                        } else {
                            _tmpFormatId = _cursor.getString(7);
                        }
                        final String _tmpUrlThumbnail;
                        if (_cursor.isNull(8)) {
                            _tmpUrlThumbnail = null;
                        } else {
                            _tmpUrlThumbnail = _cursor.getString(8);
                        }
                        final String _tmpDuration;
                        if (_cursor.isNull(9)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(9);
                        }
                        final boolean _tmpIsFromBrowser;
                        _tmpIsFromBrowser = _cursor.getInt(10) != 0;
                        final boolean _tmpIsFirstDownloadTry;
                        _tmpIsFirstDownloadTry = _cursor.getInt(11) != 0;
                        final boolean _tmpIsFromQueue;
                        _tmpIsFromQueue = _cursor.getInt(12) != 0;
                        final String _tmpCookieString;
                        _tmpCookieString = _cursor.getString(13);
                        // The constructor arguments follow the same fourteen-column order as the
                        // SELECT list and the adapters' bindings.
                        final EntityDownloads _item = new EntityDownloads(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and then releasing the statement returns the query object
                    // to Room's shared pool. The statement must not be touched after release,
                    // which is why each call acquires its own.
                    _cursor.close();
                    statement.release();
                }
            }
        };
        // false means no transaction is opened around this single read; the list reaches the
        // caller through the Continuation.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
    }

    /**
     * Looks up one download by path. The argument is used as a LIKE pattern, so '%' or '_' inside
     * it act as wildcards and ASCII letter case is ignored; for example, a path argument 'a_b'
     * would also match a stored 'axb'.
     */
    @Override
    public Object getByAbsolutePath(final String absolutePath,
            final Continuation<? super EntityDownloads> $completion) {
        // The 1 reserves one bind slot for the placeholder. SELECT * leaves the column order to
        // the table, so indexes are looked up by name below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE absolutePath LIKE (?)", 1);
        int _argIndex = 1;
        // Binds the path to the only placeholder; slot numbering starts at 1, not 0.
        statement.bindString(_argIndex, absolutePath);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<EntityDownloads> _callable = new Callable<EntityDownloads>() {
            @Override
            public EntityDownloads call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomDownloadDao.this.database, statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if a column is missing from the result, so a
                    // table lacking any of these fourteen names fails here instead of reading the
                    // wrong data.
                    final int _cursorIndexOfAbsolutePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
                    final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    // The state column keeps its integer as stored; no range check is made, so any
                    // integer written by the adapters comes back unchanged.
                    final int _cursorIndexOfState0Process1Paused2Finished = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state0Process1Paused2Finished");
                    final int _cursorIndexOfTotalSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
                    final int _cursorIndexOfDomain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
                    final int _cursorIndexOfIsWatched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isWatched");
                    final int _cursorIndexOfUrlPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "urlPage");
                    final int _cursorIndexOfFormatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formatId");
                    final int _cursorIndexOfUrlThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "urlThumbnail");
                    final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfIsFromBrowser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFromBrowser");
                    final int _cursorIndexOfIsFirstDownloadTry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstDownloadTry");
                    final int _cursorIndexOfIsFromQueue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFromQueue");
                    final int _cursorIndexOfCookieString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cookieString");
                    final EntityDownloads _result;
                    // Only the first row is used. When several rows match the pattern, the rest
                    // are ignored, and since the query has no ORDER BY, SQLite decides which row
                    // comes first.
                    if (_cursor.moveToFirst()) {
                        final String _tmpAbsolutePath;
                        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final int _tmpState0Process1Paused2Finished;
                        _tmpState0Process1Paused2Finished = _cursor.getInt(_cursorIndexOfState0Process1Paused2Finished);
                        final long _tmpTotalSize;
                        // totalSize is read as a long to match bindLong in the adapters, so sizes
                        // beyond the int range round-trip intact.
                        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                        final boolean _tmpIsWatched;
                        _tmpIsWatched = _cursor.getInt(_cursorIndexOfIsWatched) != 0;
                        final String _tmpUrlPage;
                        _tmpUrlPage = _cursor.getString(_cursorIndexOfUrlPage);
                        final String _tmpFormatId;
                        if (_cursor.isNull(_cursorIndexOfFormatId)) {
                            _tmpFormatId = null;
                        } else {
                            _tmpFormatId = _cursor.getString(_cursorIndexOfFormatId);
                        }
                        final String _tmpUrlThumbnail;
                        if (_cursor.isNull(_cursorIndexOfUrlThumbnail)) {
                            _tmpUrlThumbnail = null;
                        } else {
                            _tmpUrlThumbnail = _cursor.getString(_cursorIndexOfUrlThumbnail);
                        }
                        final String _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        }
                        final boolean _tmpIsFromBrowser;
                        _tmpIsFromBrowser = _cursor.getInt(_cursorIndexOfIsFromBrowser) != 0;
                        final boolean _tmpIsFirstDownloadTry;
                        _tmpIsFirstDownloadTry = _cursor.getInt(_cursorIndexOfIsFirstDownloadTry) != 0;
                        final boolean _tmpIsFromQueue;
                        _tmpIsFromQueue = _cursor.getInt(_cursorIndexOfIsFromQueue) != 0;
                        final String _tmpCookieString;
                        _tmpCookieString = _cursor.getString(_cursorIndexOfCookieString);
                        _result = new EntityDownloads(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                    } else {
                        // No match gives null, which callers receive as the result and must check
                        // for.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        };
        // A read-only query, so execute runs it outside a transaction and passes the cancellation
        // signal along.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns every download whose state column matches the given integer, in no defined order;
     * with no match the list is empty.
     */
    @Override
    public Object getByState(final int state,
            final Continuation<? super List<EntityDownloads>> $completion) {
        // LIKE against a bound integer compares text forms, and an integer's text never contains
        // '%' or '_', so state 2 matches only rows that store 2.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE state0Process1Paused2Finished LIKE (?)", 1);
        int _argIndex = 1;
        // bindLong widens the int state and fills the only placeholder, at slot 1.
        statement.bindLong(_argIndex, state);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<EntityDownloads>> _callable = new Callable<List<EntityDownloads>>() {
            @Override
            public List<EntityDownloads> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomDownloadDao.this.database, statement, false, null);
                try {
                    // SELECT * means indexes are looked up by name, so the column order in the
                    // table does not matter here, unlike in getAll.
                    final int _cursorIndexOfAbsolutePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
                    final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfState0Process1Paused2Finished = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state0Process1Paused2Finished");
                    final int _cursorIndexOfTotalSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
                    final int _cursorIndexOfDomain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
                    final int _cursorIndexOfIsWatched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isWatched");
                    final int _cursorIndexOfUrlPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "urlPage");
                    final int _cursorIndexOfFormatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formatId");
                    final int _cursorIndexOfUrlThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "urlThumbnail");
                    final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfIsFromBrowser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFromBrowser");
                    final int _cursorIndexOfIsFirstDownloadTry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstDownloadTry");
                    final int _cursorIndexOfIsFromQueue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFromQueue");
                    final int _cursorIndexOfCookieString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cookieString");
                    // The list is presized from the row count; an empty cursor returns an empty
                    // list.
                    final List<EntityDownloads> _result = new ArrayList<EntityDownloads>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpAbsolutePath;
                        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final int _tmpState0Process1Paused2Finished;
                        _tmpState0Process1Paused2Finished = _cursor.getInt(_cursorIndexOfState0Process1Paused2Finished);
                        final long _tmpTotalSize;
                        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                        final boolean _tmpIsWatched;
                        _tmpIsWatched = _cursor.getInt(_cursorIndexOfIsWatched) != 0;
                        final String _tmpUrlPage;
                        _tmpUrlPage = _cursor.getString(_cursorIndexOfUrlPage);
                        final String _tmpFormatId;
                        if (_cursor.isNull(_cursorIndexOfFormatId)) {
                            _tmpFormatId = null;
                        } else {
                            _tmpFormatId = _cursor.getString(_cursorIndexOfFormatId);
                        }
                        final String _tmpUrlThumbnail;
                        if (_cursor.isNull(_cursorIndexOfUrlThumbnail)) {
                            _tmpUrlThumbnail = null;
                        } else {
                            _tmpUrlThumbnail = _cursor.getString(_cursorIndexOfUrlThumbnail);
                        }
                        final String _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        }
                        final boolean _tmpIsFromBrowser;
                        _tmpIsFromBrowser = _cursor.getInt(_cursorIndexOfIsFromBrowser) != 0;
                        final boolean _tmpIsFirstDownloadTry;
                        _tmpIsFirstDownloadTry = _cursor.getInt(_cursorIndexOfIsFirstDownloadTry) != 0;
                        final boolean _tmpIsFromQueue;
                        _tmpIsFromQueue = _cursor.getInt(_cursorIndexOfIsFromQueue) != 0;
                        final String _tmpCookieString;
                        _tmpCookieString = _cursor.getString(_cursorIndexOfCookieString);
                        final EntityDownloads _item = new EntityDownloads(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        };
        // Same execution path as getByAbsolutePath: no transaction, with the result delivered
        // through the Continuation.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns only rows with state 2 whose domain matches the argument as a LIKE pattern. ASCII
     * letter case is ignored and '%' or '_' in the argument act as wildcards, so passing '%'
     * returns every state-2 row.
     */
    @Override
    public Object getByDomain(final String domain,
            final Continuation<? super List<EntityDownloads>> $completion) {
        // The state value 2 is fixed in the SQL, so callers cannot ask for another state through
        // this method.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE domain LIKE (?) AND state0Process1Paused2Finished LIKE 2", 1);
        int _argIndex = 1;
        // The domain string is bound as it is; any LIKE wildcards in it are not escaped.
        statement.bindString(_argIndex, domain);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<EntityDownloads>> _callable = new Callable<List<EntityDownloads>>() {
            @Override
            public List<EntityDownloads> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomDownloadDao.this.database, statement, false, null);
                try {
                    final int _cursorIndexOfAbsolutePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
                    final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfState0Process1Paused2Finished = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state0Process1Paused2Finished");
                    final int _cursorIndexOfTotalSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
                    final int _cursorIndexOfDomain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
                    final int _cursorIndexOfIsWatched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isWatched");
                    final int _cursorIndexOfUrlPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "urlPage");
                    final int _cursorIndexOfFormatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formatId");
                    final int _cursorIndexOfUrlThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "urlThumbnail");
                    final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfIsFromBrowser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFromBrowser");
                    final int _cursorIndexOfIsFirstDownloadTry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstDownloadTry");
                    final int _cursorIndexOfIsFromQueue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFromQueue");
                    final int _cursorIndexOfCookieString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cookieString");
                    // Rows map exactly as in getByState; only the WHERE clause differs.
                    final List<EntityDownloads> _result = new ArrayList<EntityDownloads>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpAbsolutePath;
                        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final int _tmpState0Process1Paused2Finished;
                        _tmpState0Process1Paused2Finished = _cursor.getInt(_cursorIndexOfState0Process1Paused2Finished);
                        final long _tmpTotalSize;
                        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                        final boolean _tmpIsWatched;
                        _tmpIsWatched = _cursor.getInt(_cursorIndexOfIsWatched) != 0;
                        final String _tmpUrlPage;
                        _tmpUrlPage = _cursor.getString(_cursorIndexOfUrlPage);
                        final String _tmpFormatId;
                        if (_cursor.isNull(_cursorIndexOfFormatId)) {
                            _tmpFormatId = null;
                        } else {
                            _tmpFormatId = _cursor.getString(_cursorIndexOfFormatId);
                        }
                        final String _tmpUrlThumbnail;
                        if (_cursor.isNull(_cursorIndexOfUrlThumbnail)) {
                            _tmpUrlThumbnail = null;
                        } else {
                            _tmpUrlThumbnail = _cursor.getString(_cursorIndexOfUrlThumbnail);
                        }
                        final String _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        }
                        final boolean _tmpIsFromBrowser;
                        _tmpIsFromBrowser = _cursor.getInt(_cursorIndexOfIsFromBrowser) != 0;
                        final boolean _tmpIsFirstDownloadTry;
                        _tmpIsFirstDownloadTry = _cursor.getInt(_cursorIndexOfIsFirstDownloadTry) != 0;
                        final boolean _tmpIsFromQueue;
                        _tmpIsFromQueue = _cursor.getInt(_cursorIndexOfIsFromQueue) != 0;
                        final String _tmpCookieString;
                        _tmpCookieString = _cursor.getString(_cursorIndexOfCookieString);
                        final EntityDownloads _item = new EntityDownloads(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        };
        // A read-only query run without a transaction; the list, possibly empty, is passed to the
        // Continuation.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns all rows of downloads with no filter or ordering, read fully into one in-memory
     * list.
     */
    @Override
    public Object getAll(final Continuation<? super List<EntityDownloads>> $completion) {
        // Uses the same aliased column list as getUnwatchedFinished, so the loop reads by fixed
        // positions 0 to 13.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `downloads`.`absolutePath` AS `absolutePath`, `downloads`.`url` AS `url`, `downloads`.`state0Process1Paused2Finished` AS `state0Process1Paused2Finished`, `downloads`.`totalSize` AS `totalSize`, `downloads`.`domain` AS `domain`, `downloads`.`isWatched` AS `isWatched`, `downloads`.`urlPage` AS `urlPage`, `downloads`.`formatId` AS `formatId`, `downloads`.`urlThumbnail` AS `urlThumbnail`, `downloads`.`duration` AS `duration`, `downloads`.`isFromBrowser` AS `isFromBrowser`, `downloads`.`isFirstDownloadTry` AS `isFirstDownloadTry`, `downloads`.`isFromQueue` AS `isFromQueue`, `downloads`.`cookieString` AS `cookieString` FROM downloads", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<EntityDownloads>> _callable = new Callable<List<EntityDownloads>>() {
            @Override
            public List<EntityDownloads> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomDownloadDao.this.database, statement, false, null);
                try {
                    final List<EntityDownloads> _result = new ArrayList<EntityDownloads>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpAbsolutePath;
                        _tmpAbsolutePath = _cursor.getString(0);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(1);
                        final int _tmpState0Process1Paused2Finished;
                        _tmpState0Process1Paused2Finished = _cursor.getInt(2);
                        final long _tmpTotalSize;
                        _tmpTotalSize = _cursor.getLong(3);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(4);
                        final boolean _tmpIsWatched;
                        _tmpIsWatched = _cursor.getInt(5) != 0;
                        final String _tmpUrlPage;
                        _tmpUrlPage = _cursor.getString(6);
                        final String _tmpFormatId;
                        if (_cursor.isNull(7)) {
                            _tmpFormatId = null;
                        } else {
                            _tmpFormatId = _cursor.getString(7);
                        }
                        final String _tmpUrlThumbnail;
                        if (_cursor.isNull(8)) {
                            _tmpUrlThumbnail = null;
                        } else {
                            _tmpUrlThumbnail = _cursor.getString(8);
                        }
                        final String _tmpDuration;
                        if (_cursor.isNull(9)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(9);
                        }
                        final boolean _tmpIsFromBrowser;
                        _tmpIsFromBrowser = _cursor.getInt(10) != 0;
                        final boolean _tmpIsFirstDownloadTry;
                        _tmpIsFirstDownloadTry = _cursor.getInt(11) != 0;
                        final boolean _tmpIsFromQueue;
                        _tmpIsFromQueue = _cursor.getInt(12) != 0;
                        final String _tmpCookieString;
                        // cookieString is read without a NULL check, as are all other columns
                        // except the three nullable strings.
                        _tmpCookieString = _cursor.getString(13);
                        final EntityDownloads _item = new EntityDownloads(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Releasing in finally returns the statement to the pool even when reading a
                    // row throws.
                    _cursor.close();
                    statement.release();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns a Flow instead of suspending. Room runs the query when the Flow is collected and
     * again after each invalidation of the downloads table, emitting a fresh list each time.
     */
    @Override
    public Flow<List<EntityDownloads>> observeAll() {
        // The statement is acquired once here, not per emission, and handed to ObserveAllCallable,
        // so that callable runs this same query on every re-query.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `downloads`.`absolutePath` AS `absolutePath`, `downloads`.`url` AS `url`, `downloads`.`state0Process1Paused2Finished` AS `state0Process1Paused2Finished`, `downloads`.`totalSize` AS `totalSize`, `downloads`.`domain` AS `domain`, `downloads`.`isWatched` AS `isWatched`, `downloads`.`urlPage` AS `urlPage`, `downloads`.`formatId` AS `formatId`, `downloads`.`urlThumbnail` AS `urlThumbnail`, `downloads`.`duration` AS `duration`, `downloads`.`isFromBrowser` AS `isFromBrowser`, `downloads`.`isFirstDownloadTry` AS `isFirstDownloadTry`, `downloads`.`isFromQueue` AS `isFromQueue`, `downloads`.`cookieString` AS `cookieString` FROM downloads", 0);
        // The database handed to createFlow, which also uses it to register the table observer
        // that triggers re-queries.
        final RoomDatabase _db = database;
        // Tables whose changes make the query run again
        final String[] _tableNames = {"downloads"};
        final ObserveAllCallable _callable = new ObserveAllCallable(this, statement);
        // false means each re-query runs outside a transaction; the Flow does nothing until it is
        // collected.
        return CoroutinesRoom.createFlow(_db, false, _tableNames, _callable);
    }

    /**
     * Takes a raw ArrayList and Continuation and passes the list unchanged to UpdateAllCallable.
     * The true flag makes Room run that callable on its transaction executor, and the result comes
     * back through the Continuation.
     */
    @Override
    public Object updateAll(final ArrayList arr, final Continuation $completion) {
        final UpdateAllCallable _callable = new UpdateAllCallable(this, arr);
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }
}
