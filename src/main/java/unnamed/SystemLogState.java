package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.fendato.android.nd2.R;

import java.io.File;

/**
 * The system log (SYSTEMLOG) as a data set; a saved row goes through RowCallback kind 4.
 * reset brings the system log kept aside (systemLog.csv in the systemlog folder) back into the
 * table, as the start does once a database reset asked for it (pref_ResetSysLogAtStart).
 */
public final class SystemLogState extends DatabaseHelper {
    public final ClientDataSet table;

    public SystemLogState(Context context) {
        super(context);
        this.table = new ClientDataSet(context);
        this.table.tableName = "SYSTEMLOG";
        ColumnRegistry.addColumn("SYSIDSYSTEMLOG", ColumnType.dtfInteger, this.table.fields);
        ColumnRegistry.addColumn("SYSDATE", ColumnType.dtfString, this.table.fields);
        ColumnRegistry.addColumn("SYSUSER", ColumnType.dtfString, this.table.fields);
        ColumnRegistry.addColumn("SYSMOTIF", ColumnType.dtfString, this.table.fields);
        ColumnRegistry.addColumn("SYSLOG", ColumnType.dtfString, this.table.fields);
        ColumnRegistry.addColumn("SYSSIGNATURE", ColumnType.dtfString, this.table.fields);
        ColumnRegistry.addColumn("SYSREPORTSIGNATURE", ColumnType.dtfString, this.table.fields);
        ColumnRegistry.addColumn("SYSNEEDUSERNOTIFIED", ColumnType.dtfInteger, this.table.fields);
        this.table.listener = new RowCallback(this, context, 4);
    }

    /**
     * Replaces the rows of SYSTEMLOG by those of the kept systemLog.csv; nothing when there is none.
     * A failed import leaves the table as it was and is written to the LOG table.
     */
    public static void reset(Context context) {
        String folder = BaseFormatter.resolvePath(context.getString(R.string.nd_config_systemlog_path),
                BaseSession.getInstance().getFilesDirectory(context));
        File file = new File(folder, context.getString(R.string.systemFileName));
        if (!file.exists()) {
            return;
        }
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        db.beginTransaction();
        try {
            db.delete("SYSTEMLOG", null, null);
            new CsvImporter(0).importCsv(context, file.getAbsolutePath(), "SYSTEMLOG", db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            BaseFormatter.logError(context, "SYSTEMLOG", "", "reset: " + e.getMessage(), "");
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void close() {
        this.table.close();
    }
}
