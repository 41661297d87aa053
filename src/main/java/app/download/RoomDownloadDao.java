package app.download;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mf.g0_2;

import pf.a0_2;

import q5.q_2;
import q5.s_2;

import se.x_2;

import we.d_2;

import entity.DownloadEntity;

/**
 * Data access for the downloads table. Every suspending method takes a continuation and returns an
 * Object, and each query builds a fresh statement per call.
 */
public final class RoomDownloadDao implements DownloadDao {
    public final q_2 database;
    public final DownloadInsertionAdapter insertionAdapter;
    public final DownloadDeletionAdapter deletionAdapter;
    public final DownloadUpdateAdapter updateAdapter;

    public RoomDownloadDao(final q_2 database) {
        this.database = database;
        // The insert adapter is built with 1 and the delete and update adapters with 0; the
        // adapters only pass this value on to their shared base class.
        this.insertionAdapter = new DownloadInsertionAdapter(database, 1);
        this.deletionAdapter = new DownloadDeletionAdapter(database, 0);
        this.updateAdapter = new DownloadUpdateAdapter(database, 0);
    }

    @Override
    public Object insert(final DownloadEntity download, final d_2<? super x_2> $completion) {
        // All three writes share one shape: begin, run the adapter, mark success, then end in
        // finally. The end call runs even when the adapter throws, so a failed write never leaves
        // the transaction open.
        return g0_2.t(this.database, () -> {
            RoomDownloadDao.this.database.c();
            try {
                RoomDownloadDao.this.insertionAdapter.g(download);
                // This call comes after the adapter returns, so it is skipped when the adapter
                // throws, and the end call in finally then runs without it.
                RoomDownloadDao.this.database.o();
                return x_2.a;
            } finally {
                RoomDownloadDao.this.database.j();
            }
        }, $completion);
    }

    @Override
    public Object delete(final DownloadEntity download, final d_2<? super x_2> $completion) {
        return g0_2.t(this.database, () -> {
            RoomDownloadDao.this.database.c();
            try {
                // The delete matches on absolutePath alone, so only the path of the passed entity
                // decides which row goes. An entity whose path is absent deletes nothing.
                RoomDownloadDao.this.deletionAdapter.f(download);
                RoomDownloadDao.this.database.o();
                return x_2.a;
            } finally {
                RoomDownloadDao.this.database.j();
            }
        }, $completion);
    }

    @Override
    public Object update(final DownloadEntity download, final d_2<? super x_2> $completion) {
        return g0_2.t(this.database, () -> {
            RoomDownloadDao.this.database.c();
            try {
                // The update is keyed on absolutePath and writes every column, including
                // absolutePath itself with the same value. Any field left stale on the entity
                // overwrites the stored value.
                RoomDownloadDao.this.updateAdapter.f(download);
                RoomDownloadDao.this.database.o();
                return x_2.a;
            } finally {
                RoomDownloadDao.this.database.j();
            }
        }, $completion);
    }

    /**
     * Returns the rows whose state column is 2 and whose watched flag is 0. The state value 2 is
     * the one the column name labels Finished.
     */
    @Override
    public Object getUnwatchedFinished(final d_2<? super List<DownloadEntity>> $completion) {
        // The SELECT lists each column explicitly, so the cursor positions are fixed at 0 to 13
        // and the loop below reads by index. Reordering this list without changing those indexes
        // would put values into the wrong fields.
        final s_2 statement = s_2.g(0, "SELECT `downloads`.`absolutePath` AS `absolutePath`, `downloads`.`url` AS `url`, `downloads`.`state0Process1Paused2Finished` AS `state0Process1Paused2Finished`, `downloads`.`totalSize` AS `totalSize`, `downloads`.`domain` AS `domain`, `downloads`.`isWatched` AS `isWatched`, `downloads`.`urlPage` AS `urlPage`, `downloads`.`formatId` AS `formatId`, `downloads`.`urlThumbnail` AS `urlThumbnail`, `downloads`.`duration` AS `duration`, `downloads`.`isFromBrowser` AS `isFromBrowser`, `downloads`.`isFirstDownloadTry` AS `isFirstDownloadTry`, `downloads`.`isFromQueue` AS `isFromQueue`, `downloads`.`cookieString` AS `cookieString` FROM downloads WHERE state0Process1Paused2Finished LIKE 2 AND isWatched LIKE 0");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<DownloadEntity>> _callable = new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() throws Exception {
                final Cursor _cursor = s5.b_2.b(RoomDownloadDao.this.database, statement, false);
                try {
                    // The list is sized to the cursor count, so an empty result yields an empty
                    // list, never null.
                    final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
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
                        // Booleans are stored as integers, and any nonzero value reads as true.
                        _tmpIsWatched = _cursor.getInt(5) != 0;
                        final String _tmpUrlPage;
                        _tmpUrlPage = _cursor.getString(6);
                        final String _tmpFormatId;
                        // Only formatId, urlThumbnail and duration are checked for SQL NULL here,
                        // and a NULL in those columns becomes a Java null. Every other text column
                        // is read with no such check.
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
                        final DownloadEntity _item = new DownloadEntity(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        };
        // A new signal is created on every call, so cancelling one query has no effect on any
        // other.
        return g0_2.s(this.database, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns the first matching row, or null when no row matches.
     */
    @Override
    public Object getByAbsolutePath(final String absolutePath,
            final d_2<? super DownloadEntity> $completion) {
        // LIKE treats % and _ in the argument as wildcards, so a path containing them can match
        // rows other than its own.
        final s_2 statement = s_2.g(1, "SELECT * FROM downloads WHERE absolutePath LIKE (?)");
        int _argIndex = 1;
        statement.j(_argIndex, absolutePath);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<DownloadEntity> _callable = new Callable<DownloadEntity>() {
            @Override
            public DownloadEntity call() throws Exception {
                final Cursor _cursor = s5.b_2.b(RoomDownloadDao.this.database, statement, false);
                try {
                    // Column positions are looked up by name because SELECT * leaves the column
                    // order to the table.
                    final int _cursorIndexOfAbsolutePath = s5.a_2.b(_cursor, "absolutePath");
                    final int _cursorIndexOfUrl = s5.a_2.b(_cursor, "url");
                    final int _cursorIndexOfState0Process1Paused2Finished = s5.a_2.b(_cursor, "state0Process1Paused2Finished");
                    final int _cursorIndexOfTotalSize = s5.a_2.b(_cursor, "totalSize");
                    final int _cursorIndexOfDomain = s5.a_2.b(_cursor, "domain");
                    final int _cursorIndexOfIsWatched = s5.a_2.b(_cursor, "isWatched");
                    final int _cursorIndexOfUrlPage = s5.a_2.b(_cursor, "urlPage");
                    final int _cursorIndexOfFormatId = s5.a_2.b(_cursor, "formatId");
                    final int _cursorIndexOfUrlThumbnail = s5.a_2.b(_cursor, "urlThumbnail");
                    final int _cursorIndexOfDuration = s5.a_2.b(_cursor, "duration");
                    final int _cursorIndexOfIsFromBrowser = s5.a_2.b(_cursor, "isFromBrowser");
                    final int _cursorIndexOfIsFirstDownloadTry = s5.a_2.b(_cursor, "isFirstDownloadTry");
                    final int _cursorIndexOfIsFromQueue = s5.a_2.b(_cursor, "isFromQueue");
                    final int _cursorIndexOfCookieString = s5.a_2.b(_cursor, "cookieString");
                    final DownloadEntity _result;
                    // Only the first row is read, and any further matches are ignored.
                    if (_cursor.moveToFirst()) {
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
                        _result = new DownloadEntity(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        };
        return g0_2.s(this.database, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns every row whose state column equals the given value, and an empty list when none
     * match.
     */
    @Override
    public Object getByState(final int state,
            final d_2<? super List<DownloadEntity>> $completion) {
        final s_2 statement = s_2.g(1, "SELECT * FROM downloads WHERE state0Process1Paused2Finished LIKE (?)");
        int _argIndex = 1;
        // The state is bound as an integer even though the query compares it with LIKE.
        statement.E(_argIndex, state);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<DownloadEntity>> _callable = new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() throws Exception {
                final Cursor _cursor = s5.b_2.b(RoomDownloadDao.this.database, statement, false);
                try {
                    final int _cursorIndexOfAbsolutePath = s5.a_2.b(_cursor, "absolutePath");
                    final int _cursorIndexOfUrl = s5.a_2.b(_cursor, "url");
                    final int _cursorIndexOfState0Process1Paused2Finished = s5.a_2.b(_cursor, "state0Process1Paused2Finished");
                    final int _cursorIndexOfTotalSize = s5.a_2.b(_cursor, "totalSize");
                    final int _cursorIndexOfDomain = s5.a_2.b(_cursor, "domain");
                    final int _cursorIndexOfIsWatched = s5.a_2.b(_cursor, "isWatched");
                    final int _cursorIndexOfUrlPage = s5.a_2.b(_cursor, "urlPage");
                    final int _cursorIndexOfFormatId = s5.a_2.b(_cursor, "formatId");
                    final int _cursorIndexOfUrlThumbnail = s5.a_2.b(_cursor, "urlThumbnail");
                    final int _cursorIndexOfDuration = s5.a_2.b(_cursor, "duration");
                    final int _cursorIndexOfIsFromBrowser = s5.a_2.b(_cursor, "isFromBrowser");
                    final int _cursorIndexOfIsFirstDownloadTry = s5.a_2.b(_cursor, "isFirstDownloadTry");
                    final int _cursorIndexOfIsFromQueue = s5.a_2.b(_cursor, "isFromQueue");
                    final int _cursorIndexOfCookieString = s5.a_2.b(_cursor, "cookieString");
                    final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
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
                        final DownloadEntity _item = new DownloadEntity(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        };
        return g0_2.s(this.database, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns only rows in state 2 for the given domain. The domain argument is a LIKE pattern, so
     * % and _ in it act as wildcards.
     */
    @Override
    public Object getByDomain(final String domain,
            final d_2<? super List<DownloadEntity>> $completion) {
        final s_2 statement = s_2.g(1, "SELECT * FROM downloads WHERE domain LIKE (?) AND state0Process1Paused2Finished LIKE 2");
        int _argIndex = 1;
        statement.j(_argIndex, domain);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<DownloadEntity>> _callable = new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() throws Exception {
                final Cursor _cursor = s5.b_2.b(RoomDownloadDao.this.database, statement, false);
                try {
                    final int _cursorIndexOfAbsolutePath = s5.a_2.b(_cursor, "absolutePath");
                    final int _cursorIndexOfUrl = s5.a_2.b(_cursor, "url");
                    final int _cursorIndexOfState0Process1Paused2Finished = s5.a_2.b(_cursor, "state0Process1Paused2Finished");
                    final int _cursorIndexOfTotalSize = s5.a_2.b(_cursor, "totalSize");
                    final int _cursorIndexOfDomain = s5.a_2.b(_cursor, "domain");
                    final int _cursorIndexOfIsWatched = s5.a_2.b(_cursor, "isWatched");
                    final int _cursorIndexOfUrlPage = s5.a_2.b(_cursor, "urlPage");
                    final int _cursorIndexOfFormatId = s5.a_2.b(_cursor, "formatId");
                    final int _cursorIndexOfUrlThumbnail = s5.a_2.b(_cursor, "urlThumbnail");
                    final int _cursorIndexOfDuration = s5.a_2.b(_cursor, "duration");
                    final int _cursorIndexOfIsFromBrowser = s5.a_2.b(_cursor, "isFromBrowser");
                    final int _cursorIndexOfIsFirstDownloadTry = s5.a_2.b(_cursor, "isFirstDownloadTry");
                    final int _cursorIndexOfIsFromQueue = s5.a_2.b(_cursor, "isFromQueue");
                    final int _cursorIndexOfCookieString = s5.a_2.b(_cursor, "cookieString");
                    final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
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
                        final DownloadEntity _item = new DownloadEntity(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        };
        return g0_2.s(this.database, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns every row, in whatever order the table yields them.
     */
    @Override
    public Object getAll(final d_2<? super List<DownloadEntity>> $completion) {
        final s_2 statement = s_2.g(0, "SELECT `downloads`.`absolutePath` AS `absolutePath`, `downloads`.`url` AS `url`, `downloads`.`state0Process1Paused2Finished` AS `state0Process1Paused2Finished`, `downloads`.`totalSize` AS `totalSize`, `downloads`.`domain` AS `domain`, `downloads`.`isWatched` AS `isWatched`, `downloads`.`urlPage` AS `urlPage`, `downloads`.`formatId` AS `formatId`, `downloads`.`urlThumbnail` AS `urlThumbnail`, `downloads`.`duration` AS `duration`, `downloads`.`isFromBrowser` AS `isFromBrowser`, `downloads`.`isFirstDownloadTry` AS `isFirstDownloadTry`, `downloads`.`isFromQueue` AS `isFromQueue`, `downloads`.`cookieString` AS `cookieString` FROM downloads");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<List<DownloadEntity>> _callable = new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() throws Exception {
                final Cursor _cursor = s5.b_2.b(RoomDownloadDao.this.database, statement, false);
                try {
                    final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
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
                        _tmpCookieString = _cursor.getString(13);
                        final DownloadEntity _item = new DownloadEntity(_tmpAbsolutePath, _tmpUrl, _tmpState0Process1Paused2Finished, _tmpTotalSize, _tmpDomain, _tmpIsWatched, _tmpUrlPage, _tmpFormatId, _tmpUrlThumbnail, _tmpDuration, _tmpIsFromBrowser, _tmpIsFirstDownloadTry, _tmpIsFromQueue, _tmpCookieString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        };
        return g0_2.s(this.database, _cancellationSignal, _callable, $completion);
    }

    /**
     * Returns a stream that runs the query again whenever the downloads table changes.
     */
    @Override
    public a0_2 observeAll() {
        final s_2 statement = s_2.g(0, "SELECT `downloads`.`absolutePath` AS `absolutePath`, `downloads`.`url` AS `url`, `downloads`.`state0Process1Paused2Finished` AS `state0Process1Paused2Finished`, `downloads`.`totalSize` AS `totalSize`, `downloads`.`domain` AS `domain`, `downloads`.`isWatched` AS `isWatched`, `downloads`.`urlPage` AS `urlPage`, `downloads`.`formatId` AS `formatId`, `downloads`.`urlThumbnail` AS `urlThumbnail`, `downloads`.`duration` AS `duration`, `downloads`.`isFromBrowser` AS `isFromBrowser`, `downloads`.`isFirstDownloadTry` AS `isFirstDownloadTry`, `downloads`.`isFromQueue` AS `isFromQueue`, `downloads`.`cookieString` AS `cookieString` FROM downloads");
        final q_2 _db = database;
        // Tables whose changes make the query run again
        final String[] _tableNames = {"downloads"};
        final ObserveAllCallable _callable = new ObserveAllCallable(this, statement);
        // The first argument is false, and the tables listed above are the ones this source
        // watches for changes.
        final q5.b_2 _source = new q5.b_2(false, _db, _tableNames, _callable, null);
        return new a0_2<>(_source);
    }

    /**
     * Both parameters are raw types, so the element type of the list is not checked here. The list
     * is handed to UpdateAllCallable, which runs inside the same kind of transactional call used
     * by the writes above.
     */
    @Override
    public Object updateAll(final ArrayList arr, final d_2 $completion) {
        final UpdateAllCallable _callable = new UpdateAllCallable(this, arr);
        return g0_2.t(database, _callable, $completion);
    }
}
