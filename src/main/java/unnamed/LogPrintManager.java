package unnamed;

import android.content.Context;

public final class LogPrintManager extends DatabaseHelper {
    public final SessionManager settings;
    public final ClientDataSet printJob;

    public LogPrintManager(Context context) {
        super(context);
        this.settings = SessionManager.getInstance(context);
        this.printJob = new ClientDataSet(context);
        this.printJob.tableName = "LOGPRINT";
        // Insert order lists LPRNOSOCAUX right after LPRISEXPORTED, while the field list below
        // also defines LPRREPORTSIGNATURE, so the two lists differ by that one column.
        this.printJob.insertFields = new String[]{"LPRNOLOGPRINT", "LPRIDENT", "LPRNOREPORT", "LPRREPORTDESIGNATION", "LPRTYPEREPORT", "LPRNBCOPY", "LPRDATE", "LPRUSER", "LPRPRINTERNAME", "LPRNOJOB", "LPRNUMBER", "LPRROWSIGNATURE", "LPRISEXPORTED", "LPRNOSOCAUX"};
        // Columns are declared either directly through ColumnDef or via ColumnRegistry.addField;
        // both append to the same fields list in call order.
        this.printJob.fields.add(new ColumnDef("LPRNOLOGPRINT", ColumnType.dtfInteger));
        ColumnRegistry.addField("LPRIDENT", ColumnType.dtfInteger, this.printJob.fields);
        ColumnRegistry.addField("LPRNOREPORT", ColumnType.dtfInteger, this.printJob.fields);
        this.printJob.fields.add(new ColumnDef("LPRREPORTDESIGNATION", ColumnType.dtfString));
        ColumnRegistry.addField("LPRTYPEREPORT", ColumnType.dtfString, this.printJob.fields);
        ColumnRegistry.addField("LPRNBCOPY", ColumnType.dtfInteger, this.printJob.fields);
        this.printJob.fields.add(new ColumnDef("LPRDATE", ColumnType.dtfDateTime));
        ColumnRegistry.addField("LPRUSER", ColumnType.dtfString, this.printJob.fields);
        ColumnRegistry.addField("LPRPRINTERNAME", ColumnType.dtfString, this.printJob.fields);
        ColumnRegistry.addField("LPRNOJOB", ColumnType.dtfInteger, this.printJob.fields);
        ColumnRegistry.addField("LPRNUMBER", ColumnType.dtfInteger, this.printJob.fields);
        ColumnRegistry.addField("LPRROWSIGNATURE", ColumnType.dtfString, this.printJob.fields);
        ColumnRegistry.addField("LPRISEXPORTED", ColumnType.dtfInteger, this.printJob.fields);
        ColumnRegistry.addField("LPRREPORTSIGNATURE", ColumnType.dtfString, this.printJob.fields);
        ColumnRegistry.addField("LPRNOSOCAUX", ColumnType.dtfString, this.printJob.fields);
        // The row callback is attached only after every column is declared.
        this.printJob.listener = new RowCallback(this, context, 0);
    }

    @Override
    public final void close() {
        ClientDataSet clientDataSet = this.printJob;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
    }
}
