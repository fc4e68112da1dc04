package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Rows of a lookup table for SearchResultDialog: the columns are the keys of entries, read from the
 * table named by the dialog (its title when no other table is given), filtered by an optional
 * WHERE condition.
 */
public final class TableHelper extends DatabaseHelper {
    public final int kind;
    public String title;
    public HashMap entries;
    public ClientDataSet dataSet;

    public TableHelper(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    public final void init(String tableName, String orderBy, String filter) {
        StringBuilder sql = new StringBuilder("SELECT ");
        Iterator keys = this.entries.keySet().iterator();
        while (keys.hasNext()) {
            sql.append((String) keys.next());
            if (keys.hasNext()) sql.append(", ");
        }
        sql.append(" FROM ").append(tableName != null ? tableName : this.title);
        if (filter != null && !filter.isEmpty()) sql.append(" WHERE ").append(filter);
        if (orderBy != null && !orderBy.isEmpty()) sql.append(" ORDER BY ").append(orderBy);
        this.dataSet.open(sql.toString());
    }

    @Override
    public final void close() {
        if (this.dataSet != null) this.dataSet.close();
    }
}
