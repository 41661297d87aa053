package app.download;

import entity.DownloadEntity;

import q5.q_2;

/**
 * Binds a DownloadEntity to a fourteen-column insert.
 */
public final class DownloadInsertionAdapter extends q5.h_2 {
    public DownloadInsertionAdapter(final q_2 database, final int $rid) {
        super(database, $rid);
    }

    @Override
    public final String c() {
        // INSERT OR REPLACE means a row whose absolutePath already exists is replaced rather than
        // rejected.
        return "INSERT OR REPLACE INTO `downloads` (`absolutePath`,`url`,`state0Process1Paused2Finished`,`totalSize`,`domain`,`isWatched`,`urlPage`,`formatId`,`urlThumbnail`,`duration`,`isFromBrowser`,`isFirstDownloadTry`,`isFromQueue`,`cookieString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(final u5.f_2 statement, final Object obj) {
        final DownloadEntity entity = (DownloadEntity) obj;
        // Parameter indexes are 1-based and must follow the column order in the SQL above; moving
        // a column means renumbering every bind after it.
        statement.j(1, entity.absolutePath);
        statement.j(2, entity.url);
        statement.E(3, entity.state0Process1Paused2Finished);
        statement.E(4, entity.totalSize);
        statement.j(5, entity.domain);
        // Each boolean is stored as 1 or 0 to match the integer reads in the DAO.
        final int _tmp = entity.isWatched ? 1 : 0;
        statement.E(6, _tmp);
        statement.j(7, entity.urlPage);
        // Only these three fields may bind NULL. The other text fields are bound without any null
        // check.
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
    }
}
