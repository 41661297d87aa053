package app.download;

import entity.DownloadEntity;

import q5.q_2;

/**
 * Binds a full DownloadEntity to a fourteen-column update keyed on absolutePath.
 */
public final class DownloadUpdateAdapter extends q5.h_2 {
    public DownloadUpdateAdapter(final q_2 database, final int $rid) {
        super(database, $rid);
    }

    @Override
    public final String c() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing a row.
        // A path with no matching row updates nothing.
        return "UPDATE OR ABORT `downloads` SET `absolutePath` = ?,`url` = ?,`state0Process1Paused2Finished` = ?,`totalSize` = ?,`domain` = ?,`isWatched` = ?,`urlPage` = ?,`formatId` = ?,`urlThumbnail` = ?,`duration` = ?,`isFromBrowser` = ?,`isFirstDownloadTry` = ?,`isFromQueue` = ?,`cookieString` = ? WHERE `absolutePath` = ?";
    }

    @Override
    public final void e(final u5.f_2 statement, final Object obj) {
        final DownloadEntity entity = (DownloadEntity) obj;
        // Parameters 1 to 14 carry the SET values in the same order as the insert adapter.
        statement.j(1, entity.absolutePath);
        statement.j(2, entity.url);
        statement.E(3, entity.state0Process1Paused2Finished);
        statement.E(4, entity.totalSize);
        statement.j(5, entity.domain);
        final int _tmp = entity.isWatched ? 1 : 0;
        statement.E(6, _tmp);
        statement.j(7, entity.urlPage);
        if (entity.formatId == null) {
            statement.c0(8);
        } else {
            statement.j(8, entity.formatId);
        }
        if (entity.urlThumbnail == null) {
            statement.c0(9);
        } else {
            statement.j(9, entity.urlThumbnail);
        }
        if (entity.duration == null) {
            statement.c0(10);
        } else {
            statement.j(10, entity.duration);
        }
        final int _tmp_1 = entity.isFromBrowser ? 1 : 0;
        statement.E(11, _tmp_1);
        final int _tmp_2 = entity.isFirstDownloadTry ? 1 : 0;
        statement.E(12, _tmp_2);
        final int _tmp_3 = entity.isFromQueue ? 1 : 0;
        statement.E(13, _tmp_3);
        statement.j(14, entity.cookieString);
        // Parameter 15 fills the WHERE clause. Because both the key and parameter 1 come from the
        // same absolutePath, this update cannot change a row's path.
        statement.j(15, entity.absolutePath);
    }
}
