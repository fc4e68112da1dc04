/*
 * Prints a receipt of the financial operations recorded for one state. doInBackground queries
 * STOREHISTO joined to STOREFINANCIALOPE for stateId and returns a resource message when there are
 * no rows. Otherwise it builds the receipt with printOperations and sends it through
 * ArchiveReader.printWithRetry. printOperations writes a header, one entry per operation and four
 * totals, then closes the cursor. Errors become a message string plus a logged stack trace.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.utilitaires.PreferenceUtils;

public final class PrintFinancialOperationTask extends BackgroundTask
{
    public final Context context;

    public final SessionManager accessHelper;

    public final int stateId;


    /**
     * The cursor must provide SFOAMOUNT, SFOTYPE, SFODATE and Operation; this method closes it, so
     * callers must not reuse it.
     */
    public final void printOperations(ReceiptWriter receiptWriter, Cursor params)
    {
        receiptWriter.setFontStyle(30);
        receiptWriter.setAlignment(30);
        receiptWriter.setBold(1);
        String message = context.getString(2132021407);
        receiptWriter.beginAlign(Alignment.CENTER);
        // The header holds the title, the state id, the literal " au date de " and the current
        // time, followed by a blank line.
        message = message + " " + stateId + " au date de " + DateUtils.now() + "\n\n";
        receiptWriter.printLine(message, 1);
        receiptWriter.beginAlign(Alignment.LEFT);
        receiptWriter.setBold(0);

        params.moveToFirst();

        // Rows are summed by SFOTYPE against three resource strings into total, credit and debit;
        // other types are printed but not summed.
        double total = 0.0D;
        double debit = 0.0D;
        double credit = 0.0D;
        while (!params.isAfterLast())
        {

            Double amount = Double.valueOf(params.getDouble(params.getColumnIndex("SFOAMOUNT")));
            String opType = params.getString(params.getColumnIndex("SFOTYPE"));

            receiptWriter.printLine(params.getString(params.getColumnIndex("SFODATE")) + ":\n", 1);
            // Each entry is the operation label padded to 8, a space, then the amount with two
            // decimals right-aligned in 8, then the currency symbol.
            receiptWriter.printLine(receiptWriter.formatTwoColumns(
                    30, "",
                    StringUtils3.alignLeft(8, params.getString(params.getColumnIndex("Operation"))) + " " + StringUtils3.alignRight(8, NumberFormatter.format(amount.doubleValue(), 2), " ") + accessHelper.currencySymbol), 1);

            // These are the same three resource strings the query's CASE uses, so labels and sums
            // stay aligned.
            if (opType.equals(context.getString(2132019814))) {
                total = total + amount.doubleValue();
            }
            else if (opType.equals(context.getString(2132019811))) {
                credit = credit + amount.doubleValue();
            }
            else if (opType.equals(context.getString(2132019813))) {
                debit = debit + amount.doubleValue();
            }
            params.moveToNext();
        }
        String title = StringUtils3.alignLeft(2, context.getString(2132021417) + ":");
        receiptWriter.printLine("\n" + receiptWriter.formatTwoColumns(13, title, StringUtils3.alignRight(8, NumberFormatter.format(total, 2), " ") + accessHelper.currencySymbol), 1);
        title = context.getString(2132021416) + ":";
        receiptWriter.printLine(receiptWriter.formatTwoColumns(13, title, StringUtils3.alignRight(8, NumberFormatter.format(debit, 2), " ") + accessHelper.currencySymbol), 1);
        title = context.getString(2132021415) + ":";
        receiptWriter.printLine(receiptWriter.formatTwoColumns(13, title, StringUtils3.alignRight(8, NumberFormatter.format(credit, 2), " ") + accessHelper.currencySymbol), 1);
        title = context.getString(2132021414) + ":";
        // The balance is credit minus (total plus debit); for example total 100, debit 20 and
        // credit 150 give 30.
        receiptWriter.printLine(receiptWriter.formatTwoColumns(13, title, StringUtils3.alignRight(8, NumberFormatter.format(credit - (total + debit), 2), " ") + accessHelper.currencySymbol), 1);

        receiptWriter.clear();
        if (StringUtils3.getBoolean(context, null, true))
        {
            receiptWriter.endDocument();
        }

        // The cursor is closed only when printing finishes normally.
        params.close();
    }

    @Override
    public final String doInBackground(Object... args) {
        try {
            // The query maps each SFOTYPE to a display label and appends a cancelled suffix when
            // SFOCANCEL is 1. The LEFT JOIN keeps history rows that have no operation, with null
            // operation columns, and rows come newest first.
            String query = " SELECT SHIIDHISTO, SHIDATETIME,SHIOPERATION,(CASE SFOTYPE   WHEN '" + context.getString(2132019814) + "' THEN '" + context.getString(2132021413) + "'   WHEN '" + context.getString(2132019813) + "' THEN '" + context
                            .getString(2132021412) + "'   WHEN '" + context.getString(2132019811) + "' THEN '" + context.getString(2132021406) + "'   END) || (CASE SFOCANCEL WHEN 1 THEN ' (" + context.getString(2132017755) + ")' ELSE '' END) AS Operation,  SFOTYPE, " + "STRFTIME('%d/%m/%Y %H:%M:%S', SFODATE)AS SFODATE,SFOAMOUNT FROM STOREHISTO LEFT JOIN STOREFINANCIALOPE ON SFOIDFINANCIALOPE = SHIIDOPERATION WHERE SHIIDSTATE = " + stateId + " " + "AND SHIOPERATION = '" +

                            context.getString(2132019810) + "' ORDER BY SHIDATETIME DESC";

            SQLiteDatabase database = DatabaseProvider.getDatabase(context);

            Cursor cursor = database.rawQuery(query, null);
            // With no rows nothing is printed and the message is returned instead.
            if (cursor.getCount() == 0)
            {
                return context.getString(2132022199);
            }
            // getClass throws when no printer loads, and the catch below turns that into the error
            // message.
            SessionManager.loadPrinter(context).getClass();
            ReceiptWriter rw = ArchiveReader.getPrintBuilder();
            printOperations(rw, cursor);
            try
            {
                // The share-ticket preference decides the close flag passed to printWithRetry,
                // whose result string is the task result.
                boolean closeAfterPrint = PreferenceUtils.isShareTicketPrinterEnabled(context);

                String result = ArchiveReader.printWithRetry(rw, closeAfterPrint);

                return result;
            }
            catch (Exception e)
            {
                throw new Exception(StringUtils2.getMessage(e));
            }
        }
        catch (Exception e)
        {
            // The prefix and the cause are joined with no space between them.
            String errorMessage = context.getString(2132019915) + StringUtils2.getMessage(e);

            EventLogger2.log(context, "ThreadTicketPrintDataStoreFinancialOperation", "ERROR", StringUtils2.getStackTrace(e), this.accessHelper.currentUser);
            return errorMessage;
        }
    }

    public PrintFinancialOperationTask(Act_StoreOrder activity, ProgressMode mode, int stateId)
    {
        super(activity, mode);
        context = activity;

        // SessionManager supplies the currency symbol for the receipt and the current user for the
        // log.
        accessHelper = SessionManager.getInstance(context);
        this.stateId = stateId;
    }
}
