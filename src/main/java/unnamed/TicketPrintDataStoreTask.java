/*
 * Prints a till session report, then mails it as a PDF. onPreExecute picks the logo width limit
 * from the default printer brand. doInBackground fills a ReceiptWriter with the society header,
 * session details and the expected, counted and difference amounts from the database, and prints
 * it; its finally block mails the same writer. onPostExecute toasts the returned text and runs the
 * optional finish callback. The mail step blocks on lock until tempFile is set, state it shares
 * with the TicketLoaderCallback handed to the PDF export.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import fr.fendato.android.utilitaires.PreferenceUtils;

public final class TicketPrintDataStoreTask extends BackgroundTask {
    public File tempFile;
    public final SQLiteDatabase database;
    public final Object lock = new Object();
    /**
     * Starts at 500 and is replaced in onPreExecute when the brand is found; buildTicketBody uses
     * it as a bound when scaling the logo.
     */
    public int maxWidth;
    public final Runnable onFinished;
    public final DocumentType2 operationType;
    public final SharedPreferences prefs;
    public final Resources resources;
    public final SessionManager session;
    public final SessionInfo summary;
    public final int stateId;
    public final String reportTitle;

    /**
     * The context and stateId are used once here to load the session summary for that state, the
     * database and the default preferences. operationType is fixed to the till-opening document
     * type used when mailing.
     */
    public TicketPrintDataStoreTask(Context context, ProgressMode mode, int stateId, Runnable onFinished) {
        super(context, mode, R.string.ticket_printing_is_being_generated);
        this.maxWidth = 500;
        this.onFinished = onFinished;
        SessionManager sessionManager = SessionManager.getInstance(context);
        this.session = sessionManager;
        this.resources = context.getResources();
        this.stateId = stateId;
        this.reportTitle = this.resources.getString(R.string.cash_register_report);
        this.database = DatabaseProvider.getDatabase(this._myContext);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this._myContext);
        this.operationType = DocumentType2.OUVERTURE_CAISSE;
        this.summary = SessionInfo.load(this._myContext, stateId);
    }

    /**
     * Static access to the task's context for code outside the class.
     */
    public static Context contextOf(TicketPrintDataStoreTask task) {
        return task._myContext;
    }

    /**
     * Does nothing when no recipients are configured. Otherwise it exports the writer's content to
     * PDF, waits for the file and mails it. An empty result text from sendDocument means success;
     * anything else is shown as the error. Exceptions from the export, the wait or the send are
     * shown by message and end the method.
     */
    public final void sendTicket(ReceiptWriter receiptWriter) {
        String result;
        boolean success;
        Throwable error;
        try {
            Context context = this._myContext;
            ArrayList loadRecipients = StringUtils3.getStringList(context, context.getString(R.string.dontspy_ticketpourmail));
            if (loadRecipients.isEmpty()) {
                return;
            }
            DocumentSender.exportPdf(this._myContext, this.reportTitle, receiptWriter, new TicketLoaderCallback(this));
            // Waits until the callback has produced the document file.
            synchronized (this.lock) {
                // Blocks the background thread until the callback has set the file; a file set
                // before this point is not waited for.
                while (this.tempFile == null) {
                    this.lock.wait();
                }
            }
            // The mail body line is HTML carrying the current date as formatted by DateUtils.
            String dateLine = "<b>Le:</b> " + DateUtils.formatNow();
            result = DocumentSender.sendDocument(this._myContext, this.operationType, null, null, this.tempFile, (String[]) loadRecipients.toArray(new String[0]), this.reportTitle, dateLine);
            // An empty error text means success, as for the order tickets.
            success = "".equals(result);
        } catch (Exception e) {
            error = e;
            StringUtils2.showMessage(this._myContext, error.getMessage());
            return;
        }
        Context context = this._myContext;
        try {
            if (success) {
                StringUtils2.showInfo(context, this._myContext.getString(R.string.info) + ":  Succ\u00e8s");
                return;
            }
            StringUtils2.showMessage(context, result);
            return;
        } catch (Exception e) {
            error = e;
        }
        StringUtils2.showMessage(this._myContext, error.getMessage());
    }

    @Override
    public final String doInBackground(Object... params) {
        try {
            // Only checks that a printer configuration loads: a null result throws here and
            // becomes the error message.
            SessionManager.loadPrinter(this._myContext).getClass();
            ReceiptWriter newWriter = ArchiveReader.getPrintBuilder();
            buildTicketBody(newWriter);
            try {
                return ArchiveReader.printWithRetry(newWriter, PreferenceUtils.isShareTicketPrinterEnabled(this._myContext));
            } catch (Exception e) {
                // Rethrown with the formatted text so the outer catch builds its message from it.
                throw new Exception(StringUtils2.formatException(e));
            } finally {
                publishProgress(this._myContext.getString(R.string.ticket_sending));
                sendTicket(newWriter);
            }
        } catch (Exception exception) {
            String message = this.resources.getString(R.string.error_while_generating_document) + StringUtils2.formatException(exception);
            EventLogger2.log(this._myContext, "ThreadTicketPrintDataStore", "ERROR", StringUtils2.causeOf(exception), this.session.currentUser);
            return message;
        }
    }

    @Override
    public final void onPostExecute(String message) {
        super.onPostExecute(message);
        Toast.makeText(this._myContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        Runnable onFinished = this.onFinished;
        if (onFinished != null) {
            onFinished.run();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Resources res = this.resources;
        String brand = this.prefs.getString(res.getString(R.string.sp_default_brand), PrinterModel.TM_T88V.name());
        String[] stringArray = res.getStringArray(2130903108);
        for (String entry : stringArray) {
            String[] split = entry.split(";");
            if (brand.equals(split[0])) {
                this.maxWidth = Integer.parseInt(split[2]);
                return;
            }
        }
    }

    /**
     * Writes the report in printing order: centred logo and society header, a separator,
     * left-aligned session details, the cash totals block, a separator and a centred closing line.
     */
    public final void buildTicketBody(ReceiptWriter receiptWriter) {
        receiptWriter.setBold(1);
        receiptWriter.setFontStyle(30);
        receiptWriter.setAlignment(30);
        StringBuilder sb = new StringBuilder();
        Alignment center = Alignment.CENTER;
        receiptWriter.beginAlign(center);
        // The logo and header are the till session's society's (SSTNOSOCAUX).
        int society = this.summary.companyNumber;
        Bitmap loadLogo = SessionManager.getSocietyLogo(this._myContext, society);
        if (loadLogo != null) {
            Bitmap scaleBitmap = CommonUtils2.scaleBitmap(loadLogo, 285, this.maxWidth);
            receiptWriter.appendBitmap(scaleBitmap, scaleBitmap.getWidth(), scaleBitmap.getHeight());
        }
        receiptWriter.printLine(SessionManager.getSocietyHeader(this._myContext, society), 1);
        receiptWriter.setBold(0);
        receiptWriter.printLine("\n", 1);
        receiptWriter.printSeparator('-');
        StringBuilder sessionInfo = new StringBuilder();
        Resources res = this.resources;
        ColumnHelper.appendString(res, R.string.sp_brooklyn_terminal, sessionInfo, "  : ");
        // Till name from preferences, defaulting to CAISSE followed by the state id, for example
        // CAISSE 3.
        sessionInfo.append(this.prefs.getString(res.getString(R.string.sp_brooklyn_caisse_nb), "CAISSE " + this.stateId));
        sessionInfo.append('\n');
        sessionInfo.append(res.getString(R.string.society));
        sessionInfo.append("   : ");
        sessionInfo.append(society);
        sessionInfo.append(" ");
        // An unknown society number appends the text null, as StringBuilder does for a null
        // object.
        sessionInfo.append(this.session.societyNames.get(Integer.valueOf(society)));
        sessionInfo.append("\n\n");
        sessionInfo.append(res.getString(R.string.opening_date));
        sessionInfo.append(" : ");
        sessionInfo.append(DateUtils.format(this.summary.openDate, "dd/MM/yyyy HH:mm:ss"));
        sessionInfo.append('\n');
        ColumnHelper.appendString(res, R.string.opening_operator, sessionInfo, "       : ");
        sessionInfo.append(this.summary.user);
        receiptWriter.beginAlign(Alignment.LEFT);
        receiptWriter.printLine(sessionInfo.toString(), 1);
        // Counted total for this state's validation of the configured payment type; the LEFT JOINs
        // still return the state's row when no validation exists.
        StringBuilder countingQuery = new StringBuilder("SELECT ROUND(SVPTOTALCOUNTING, 2) AS RESULT FROM STORESTATE   LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
        ColumnHelper.appendString(res, R.string.state_pay_validate_type_ttc, countingQuery,
                "'   LEFT JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '");
        String countingSql = countingQuery.append(this.session.moduleAccess.storeParams.espPayment).append("'  WHERE SSTIDSTATE = ").append(this.stateId).toString();
        SQLiteDatabase database = this.database;
        Cursor cursor = database.rawQuery(countingSql, null);
        float counted;
        // No row at all gives 0.
        if (cursor.moveToNext()) {
            counted = cursor.getFloat(cursor.getColumnIndex("RESULT"));
        } else {
            counted = 0.0F;
        }
        cursor.close();
        // Expected total for the same validation; with INNER JOINs a missing validation yields no
        // row, so 0 is used.
        StringBuilder expectedQuery = new StringBuilder("SELECT ROUND(SVPTOTALEXPECTING, 2) AS RESULT FROM STORESTATE   INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
        ColumnHelper.appendString(res, R.string.state_pay_validate_type_ttc, expectedQuery,
                "'   INNER JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '");
        Cursor expectedCursor = database.rawQuery(expectedQuery.append(this.session.moduleAccess.storeParams.espPayment).append("' WHERE SSTIDSTATE = ").append(this.stateId).toString(),
                null);
        float expected;
        if (expectedCursor.moveToNext()) {
            expected = expectedCursor.getFloat(expectedCursor.getColumnIndex("RESULT"));
        } else {
            expected = 0.0F;
        }
        expectedCursor.close();
        sb.append("\n\n");
        StringBuilder header = new StringBuilder(" ");
        ColumnHelper.appendString(res, R.string.payment_method, header, " : ");
        sb.append(receiptWriter.centerText(header.append(this.session.terminalName).append(" ").toString(), '-'));
        sb.append("\n\n");
        // The expected amount's row, then the counted amount's.
        sb.append(receiptWriter.alignLeftRight(ColumnHelper.buildLabel(res, R.string.name2, new StringBuilder(), "   :"), NumberFormatter.format(expected, 2))).append('\n');
        StringBuilder totals = sb.append(receiptWriter.alignLeftRight(ColumnHelper.buildLabel(res, R.string.net_amount, new StringBuilder(), "    : "),
                NumberFormatter.format(counted, 2)));
        float difference = expected - counted;
        // The difference is expected minus counted: negative prints the overage label, positive
        // the shortage label, zero the good label, always with the absolute value. For example,
        // expected 100.00 and counted 102.50 give -2.50, printed as overage 2.50.
        String string = res.getString(difference < 0.0f ? R.string.overage : difference > 0.0f ? R.string.shortage : R.string.good);
        receiptWriter.printLine(totals.append('\n').append(receiptWriter.alignLeftRight(string + "   : ", NumberFormatter.format(Math.abs(difference), 2))).append("\n\n").toString(), 1);
        receiptWriter.printSeparator('-');
        receiptWriter.beginAlign(center);
        receiptWriter.printLine(res.getString(R.string.thank_you_for_your_confidence) + "\n", 1);
        receiptWriter.clear();
    }
}
