package app.download;

import b8.TabEntry;

import q5.EntityAdapter;
import q5.SqlDatabase;

import u5.BindableStatement;

public final class TabDeleteAdapter extends EntityAdapter {
    @Override  // q5.EntityAdapter
    public final String createQuery() {
        // Tabs are matched by timeCreated alone.
        return "DELETE FROM `tabs` WHERE `timeCreated` = ?";
    }

    @Override
    public final void bind(BindableStatement statement, Object o) {
        statement.bindLong(1, ((TabEntry) o).timeCreated);
    }

    public TabDeleteAdapter(SqlDatabase db, int i){
        super(db, i);
    }
}
