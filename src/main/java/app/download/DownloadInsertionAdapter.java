/*
 * Writes one download entity as a row of the downloads table. Room's insertion adapter compiles
 * the statement from createQuery and calls bind to fill its placeholders before each insert.
 */
package app.download;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.download3.EntityDownloads;

import androidx.room.RoomDatabase;

/**
 * Binds a EntityDownloads to a fourteen-column insert.
 */
public final class DownloadInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public DownloadInsertionAdapter(final RoomDatabase database, final int $rid) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that breaks a unique or primary-key
        // constraint and then insert this one, so storing an entity whose key already exists
        // overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `downloads` (`absolutePath`,`url`,`state0Process1Paused2Finished`,`totalSize`,`domain`,`isWatched`,`urlPage`,`formatId`,`urlThumbnail`,`duration`,`isFromBrowser`,`isFirstDownloadTry`,`isFromQueue`,`cookieString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object value) {
        final EntityDownloads entity = (EntityDownloads) value;
        // Placeholder indexes start at 1 and follow the column list above, so adding or reordering
        // a column means shifting every later index here as well.
        statement.bindString(1, entity.absolutePath);
        statement.bindString(2, entity.url);
        statement.bindLong(3, entity.state0Process1Paused2Finished);
        statement.bindLong(4, entity.totalSize);
        statement.bindString(5, entity.domain);
        // Booleans are stored as integers, with true as 1 and false as 0; the DAO's readers turn
        // any nonzero value back into true.
        final int _tmp = entity.isWatched ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindString(7, entity.urlPage);
        // Only formatId, urlThumbnail and duration get a null check; the other string fields are
        // bound directly, so they are expected to be non-null.
        if (entity.formatId == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.formatId);
        }
        if (entity.urlThumbnail == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.urlThumbnail);
        }
        if (entity.duration == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.duration);
        }
        final int _tmp_1 = entity.isFromBrowser ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.isFirstDownloadTry ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3 = entity.isFromQueue ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, entity.cookieString);
    }
}
