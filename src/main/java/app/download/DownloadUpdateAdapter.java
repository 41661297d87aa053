/*
 * Rewrites every column of an existing downloads row from an entity and uses the entity's
 * absolutePath to find that row; Room's update adapter fills the statement through bind.
 */
package app.download;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.download3.EntityDownloads;

import androidx.room.RoomDatabase;

/**
 * Binds a full EntityDownloads to a fourteen-column update keyed on absolutePath.
 */
public final class DownloadUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public DownloadUpdateAdapter(final RoomDatabase database, final int $rid) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. There are fifteen
        // placeholders: the first fourteen set the columns in list order, and the last is the
        // WHERE key.
        return "UPDATE OR ABORT `downloads` SET `absolutePath` = ?,`url` = ?,`state0Process1Paused2Finished` = ?,`totalSize` = ?,`domain` = ?,`isWatched` = ?,`urlPage` = ?,`formatId` = ?,`urlThumbnail` = ?,`duration` = ?,`isFromBrowser` = ?,`isFirstDownloadTry` = ?,`isFromQueue` = ?,`cookieString` = ? WHERE `absolutePath` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object value) {
        final EntityDownloads entity = (EntityDownloads) value;
        // Indexes 1 through 14 mirror the insertion adapter's bindings, with booleans as 0/1 and
        // the three nullable strings bound as NULL when absent.
        statement.bindString(1, entity.absolutePath);
        statement.bindString(2, entity.url);
        statement.bindLong(3, entity.state0Process1Paused2Finished);
        statement.bindLong(4, entity.totalSize);
        statement.bindString(5, entity.domain);
        final int _tmp = entity.isWatched ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindString(7, entity.urlPage);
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
        // The key comes from the same field as the new absolutePath in slot 1, so an update never
        // moves a row to a new path; an entity whose path is not stored updates zero rows.
        statement.bindString(15, entity.absolutePath);
    }
}
