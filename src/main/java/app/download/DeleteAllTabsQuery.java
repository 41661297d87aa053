package app.download;

import q5.SharedStatement;
import q5.SqlDatabase;

public final class DeleteAllTabsQuery extends SharedStatement {

    @Override
    public final String createQuery() {
        // With no WHERE clause this removes every row. It has no parameters, so one statement can
        // be shared.
        return "DELETE FROM tabs";
    }

    public DeleteAllTabsQuery(SqlDatabase db) {
        super(db);
    }
}
