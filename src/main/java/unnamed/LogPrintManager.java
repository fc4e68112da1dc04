/*
 * Writes print-trace rows to the LOGPRINT table through a ClientDataSet that the constructor
 * describes: its table name, the column list used for inserts, typed field definitions and a
 * RowCallback that runs on save. trace opens its own manager for each call, appends and saves one
 * row, and always closes the manager, even when a step throws. showPrintResult records the trace
 * first and then shows the user a message.
 */
package unnamed;

import android.content.Context;

public final class LogPrintManager extends DatabaseHelper {
    public final SessionManager settings;
    public final ClientDataSet printJob;

    public LogPrintManager(Context context) {
        super(context);
        // Settings supply the current user name that trace stores and passes to id generation.
        this.settings = SessionManager.getInstance(context);
        this.printJob = new ClientDataSet(context);
        this.printJob.tableName = "LOGPRINT";
        // insertFields gives the column list for inserts, while fields below gives each column its
        // type.
        this.printJob.insertFields = new String[]{"LPRNOLOGPRINT", "LPRIDENT", "LPRNOREPORT", "LPRREPORTDESIGNATION", "LPRTYPEREPORT", "LPRNBCOPY", "LPRDATE", "LPRUSER", "LPRPRINTERNAME", "LPRNOJOB", "LPRNUMBER", "LPRROWSIGNATURE", "LPRISEXPORTED", "LPRNOSOCAUX"};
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
        // Kind 0 selects the callback behaviour that runs when a LOGPRINT row is saved.
        this.printJob.listener = new RowCallback(this, context, 0);
    }

    @Override
    public final void close() {
        // Only the dataset is closed here; the null check keeps close from failing if the dataset
        // was never set.
        ClientDataSet clientDataSet = this.printJob;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
    }

    /**
     * Records that a document went out (printed, mailed) as a LOGPRINT row, which is signed when
     * it is stored (RowCallback kind 0): the document number, the way it went out (source), the
     * copies, and the label (the printer, or the channel's name).
     */
    public static void trace(Context context, int documentNo, PrintSource source, int copies, String label) {
        // A new manager each call means no dataset state is shared between traces.
        LogPrintManager manager = new LogPrintManager(context);
        try {
            // With no signed-in user, the empty string is stored and also passed to nextSecureId.
            String user = manager.settings.currentUser == null ? "" : manager.settings.currentUser.name;
            ClientDataSet row = manager.printJob;
            row.append();
            // The row key comes from nextSecureId, given the table, the key column and the user.
            row.getField("LPRNOLOGPRINT").setInt(manager.nextSecureId("LOGPRINT", "LPRNOLOGPRINT", user));
            // The invoice the row is of (the fiscal export joins INVOICE on it; its signature reads it).
            row.getField("LPRIDENT").setInt(documentNo);
            // The same document number also goes into the report and number columns.
            row.getField("LPRNOREPORT").setInt(documentNo);
            row.getField("LPRNUMBER").setInt(documentNo);
            // The enum constant's name is stored as text, so renaming a PrintSource constant
            // changes the value written to new rows.
            row.getField("LPRTYPEREPORT").setString(source.name());
            row.getField("LPRREPORTDESIGNATION").setString(label);
            row.getField("LPRNBCOPY").setInt(copies);
            // The timestamp is local time with no zone.
            row.getField("LPRDATE").setDateTime(java.time.LocalDateTime.now());
            row.getField("LPRUSER").setString(user);
            row.getField("LPRPRINTERNAME").setString(label);
            // Each new row starts as not exported (0).
            row.getField("LPRISEXPORTED").setInt(0);
            // This is where the RowCallback set in the constructor takes effect.
            row.save(true);
        } finally {
            manager.close();
        }
    }

    /** An invoice or credit note was printed: the print is traced and the user is told. */
    public static void showPrintResult(Context context, int documentNo, PrintSource source, int copies, String printerName) {
        // If trace throws, no message is shown.
        trace(context, documentNo, source, copies, printerName);
        // The format arguments are the document number followed by the copy count, in that order.
        DialogUtils.showMessage(context, context.getString(fr.fendato.android.nd2.R.string.print_done_copies, documentNo, copies));
    }
}
