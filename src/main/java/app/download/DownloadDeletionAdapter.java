package app.download;

import entity.DownloadEntity;

import q5.q_2;

/**
 * Deletes rows by their absolutePath key.
 */
public final class DownloadDeletionAdapter extends q5.h_2 {
    public DownloadDeletionAdapter(final q_2 database, final int $rid) {
        super(database, $rid);
    }

    @Override
    public final String c() {
        return "DELETE FROM `downloads` WHERE `absolutePath` = ?";
    }

    @Override
    public final void e(final u5.f_2 statement, final Object obj) {
        // Only the path is bound, so every other field of the entity is ignored.
        statement.j(1, ((DownloadEntity) obj).absolutePath);
    }
}
