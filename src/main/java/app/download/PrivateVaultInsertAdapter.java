package app.download;

import b8.DownloadEntity2;

import q5.EntityAdapter;
import q5.SqlDatabase;

import u5.BindableStatement;

public final class PrivateVaultInsertAdapter extends EntityAdapter {
    @Override  // q5.EntityAdapter
    public final String createQuery() {
        // A row that clashes on a unique constraint is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `private_vault` (`absolutePath`,`url`,`source0Downloads`,`sourceAbsolutePath`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(BindableStatement statement, Object o) {
        DownloadEntity2 entity3 = (DownloadEntity2) o;
        // Parameter indexes are 1-based and follow the column list order in the query.
        statement.bindString(1, entity3.absolutePath);
        statement.bindString(2, entity3.url);
        statement.bindLong(3, entity3.source0Downloads);
        statement.bindString(4, entity3.sourceAbsolutePath);
    }

    public PrivateVaultInsertAdapter(SqlDatabase __db, int i) {
        super(__db, i);
    }
}
