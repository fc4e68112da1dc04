/*
 * Describes the SYSTEMLOG table for the log screen: the constructor builds a data set on that
 * table and registers its eight columns, and close releases that data set.
 */
package unnamed;

import android.content.Context;

/**
 * The rows of the system log history screen (SYSTEMLOG, newest first).
 */
public final class LogAdapter extends DatabaseHelper {
    public final ClientDataSet dataSet;

    public LogAdapter(Context context) {
        super(context);
        this.dataSet = new ClientDataSet(context);
        // The table name is set on the data set before any column is registered.
        this.dataSet.tableName = "SYSTEMLOG";
        // Two columns are integers (the id and the notify flag) and six are strings; adding,
        // dropping or retyping one here changes what each row holds.
        ColumnRegistry.addColumn("SYSIDSYSTEMLOG", ColumnType.dtfInteger, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSDATE", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSUSER", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSMOTIF", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSLOG", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSSIGNATURE", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSREPORTSIGNATURE", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addColumn("SYSNEEDUSERNOTIFIED", ColumnType.dtfInteger, this.dataSet.fields);
    }

    @Override
    public void close() {
        // Closing goes to the data set, which holds this helper's rows.
        this.dataSet.close();
    }
}
