package app.download;

import b8.DownloadEntity2;

import q5.EntityAdapter;
import q5.SqlDatabase;

import u5.BindableStatement;

public final class PrivateVaultDeleteAdapter extends EntityAdapter {
    @Override
    public final String createQuery() {
        // Removes only the rows whose absolutePath matches the bound value.
        return "DELETE FROM `private_vault` WHERE `absolutePath` = ?";
    }

    @Override
    public final void bind(BindableStatement statement, Object o) {
        // Only absolutePath is bound; the other fields of the entity play no part in the delete.
        statement.bindString(1, ((DownloadEntity2) o).absolutePath);
    }

    public PrivateVaultDeleteAdapter(SqlDatabase __db, int i) {
        super(__db, i);
    }
}
