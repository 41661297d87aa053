/*
 * Deletes one downloads row per call: Room's deletion adapter runs the DELETE below and binds the
 * entity's absolutePath as its only key, so rows are matched by path alone.
 */
package app.download;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.download3.EntityDownloads;

import androidx.room.RoomDatabase;

public final class DownloadDeletionAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public DownloadDeletionAdapter(final RoomDatabase database, final int $rid) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `downloads` WHERE `absolutePath` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object value) {
        statement.bindString(1, ((EntityDownloads) value).absolutePath);
    }
}
