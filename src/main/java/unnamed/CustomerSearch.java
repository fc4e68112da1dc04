package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * Looks up customers by a scanned or typed code: the customers, among those the condition
 * selects, whose value in one of the given columns equals the code. They land in results.
 */
public final class CustomerSearch extends DatabaseHelper {
    public final ClientDataSet results;

    public CustomerSearch(Context context) {
        super(context);
        this.results = new ClientDataSet(context);
    }

    @Override
    public final void close() {
        this.results.close();
    }

    public final void search(String code, String condition, Set columns) {
        StringBuilder sql = new StringBuilder("SELECT * FROM CUSTOMER WHERE ").append(condition).append(" AND (");
        String[] args = new String[columns.size()];
        int i = 0;
        for (Object column : columns) {
            if (i > 0) {
                sql.append(" OR ");
            }
            sql.append(column).append(" = ?");
            args[i++] = code;
        }
        sql.append(")");
        this.results.load(DatabaseProvider.getDatabase(this.context).rawQuery(sql.toString(), args), true);
    }
}
