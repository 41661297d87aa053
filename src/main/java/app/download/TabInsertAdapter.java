package app.download;

import b8.TabEntry;

import q5.EntityAdapter;
import q5.SqlDatabase;

import u5.BindableStatement;

public final class TabInsertAdapter extends EntityAdapter {

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `tabs` (`timeCreated`,`url`,`isVisibleWeb`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(BindableStatement statement, Object o) {
        TabEntry entity = (TabEntry) o;
        statement.bindLong(1, entity.timeCreated);
        String str = entity.url;
        // A null url is stored as SQL NULL, which getAllTabs reads back as null.
        if (str == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str);
        }
        // The boolean is stored as 1 or 0.
        statement.bindLong(3, entity.isVisibleWeb ? 1L : 0L);
    }

    public TabInsertAdapter(SqlDatabase __db, int i) {
        super(__db, i);
    }
}
