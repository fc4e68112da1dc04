/*
 * Background task that prints a deposit-return ticket for one customer. doInBackground calls
 * buildReceipt, which queries the customer's unexported deposit lines and returns null when there
 * are none. Otherwise buildReceipt lays out a title, a user and date line, and a label/value block
 * made by appendColumn on top of wrapLines, then a table of lines with a total, and sends the
 * result to the printer. The task's result string is empty on success or holds a message that
 * onPostExecute shows as a toast. withAmounts switches the table between three columns that total
 * quantities and four columns that total amounts.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;
import fr.fendato.android.nd2.Act_CustomerDeposit;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.StringTokenizer;
import fr.fendato.android.utilitaires.PreferenceUtils;

public final class DepositTicketPrintTask extends BackgroundTask {
    /**
     * When true the table gets an amount column and the total sums amounts; when false the total
     * sums quantities.
     */
    public final boolean withAmounts;
    public final String document;
    public final String remarks;
    public final int customerNumber;
    public final String contact;
    /**
     * Read only by doInBackground, to supply the current user when it logs an error.
     */
    public final SessionManager session;

    /**
     * The session is taken from the deposit activity; the other arguments are stored as given for
     * doInBackground.
     */
    public DepositTicketPrintTask(Act_CustomerDeposit deposit, ProgressMode mode, boolean withAmounts, int customerNumber, String contact, String document, String remarks) {
        super(deposit, mode, 2132020078);
        this.session = SessionManager.getInstance(deposit);
        this.customerNumber = customerNumber;
        this.contact = contact;
        this.document = document;
        this.remarks = remarks;
        this.withAmounts = withAmounts;
    }

    // Splits text into lines of at most maxChars, cutting words that are longer than a line.
    public final ArrayList wrapLines(int maxChars, String text) {
        ArrayList result = new ArrayList();
        // Each newline-separated segment is wrapped on its own; empty segments are skipped by the
        // tokenizer, and empty text gives an empty list.
        StringTokenizer lineTokenizer = new StringTokenizer(text, "\n");
        while (lineTokenizer.hasMoreTokens()) {
            String line = lineTokenizer.nextToken();
            StringTokenizer wordTokenizer = new StringTokenizer(line, " ");
            StringBuilder sb = new StringBuilder();
            int lineWidth = 0;
            while (wordTokenizer.hasMoreTokens()) {
                String word = wordTokenizer.nextToken();
                String chunk = word;
                // An over-long word first flushes any pending line, then is cut into full pieces;
                // with maxChars 5 the word abcdefghijkl gives abcde and fghij, and the remainder
                // kl carries on as an ordinary word.
                if (word.length() > maxChars) {
                    if (lineWidth > 0) {
                        result.add(sb.toString());
                        sb = new StringBuilder();
                        lineWidth = 0;
                    }
                    int start = 0;
                    for (; start + maxChars < chunk.length(); start += maxChars) {
                        result.add(chunk.substring(start, Math.min(start + maxChars, chunk.length())));
                    }
                    chunk = chunk.substring(start);
                }
                // The check counts the word's trailing space, so the words on a line, each plus
                // one space, fit within maxChars; with maxChars 10, abc (4) and defg (5) fill 9,
                // and hi needs 1 + 2 + 9 = 12, so it starts a new line.
                if (1 + chunk.length() + lineWidth > maxChars) {
                    result.add(sb.toString());
                    sb = new StringBuilder();
                    lineWidth = 0;
                }
                sb.append(chunk);
                sb.append(' ');
                lineWidth += chunk.length() + 1;
            }
            // The last line of each segment is added even when it is empty, for example a segment
            // made only of spaces.
            result.add(sb.toString());
        }
        return result;
    }

    // Appends a label and its value as two wrapped columns.
    public final void appendColumn(String label, String value, StringBuilder sb, ReceiptWriter receipt) {
        // The label column takes 40% of the width less 2, which leaves room for the ": "
        // separator. With 48 characters the label gets 17 and the value 29.
        int labelWidth = (int) (receipt.getLineWidth() * 0.4) - 2;
        int valueWidth = receipt.getLineWidth() - labelWidth - 2;
        // A null label or value becomes empty text, which wrapLines turns into an empty list.
        String valueText = value == null ? "" : value;
        String labelText = label == null ? "" : label;
        ArrayList labelLines = wrapLines(labelWidth, labelText);
        ArrayList valueLines = wrapLines(valueWidth, valueText);
        // Rows run to the longer of the two wrapped lists, and nothing is appended when both are
        // empty.
        int rowCount = Math.max(labelLines.size(), valueLines.size());
        for (int i = 0; i < rowCount; i++) {
            // Only the first row carries the ': ' separator; later rows use two spaces of the same
            // width, so continuation values line up under the first one.
            if (i == 0) {
                sb.append(StringUtils3.fixWidth(labelWidth, (String) labelLines.get(i)));
                sb.append(": ");
                sb.append(!valueLines.isEmpty() ? (String) valueLines.get(i) : "");
            } else if (i < labelLines.size() && i < valueLines.size()) {
                sb.append(StringUtils3.fixWidth(labelWidth, (String) labelLines.get(i)));
                sb.append("  ");
                sb.append((String) valueLines.get(i));
            } else if (i < labelLines.size()) {
                sb.append(StringUtils3.fixWidth(labelWidth, (String) labelLines.get(i)));
                sb.append("  ");
            } else if (i < valueLines.size()) {
                sb.append(StringUtils3.fixWidth(labelWidth, ""));
                sb.append("  ");
                sb.append((String) valueLines.get(i));
            }
            sb.append('\n');
        }
    }

    /**
     * Returns null without printing when there are no rows; otherwise returns the writer even if
     * printing failed, because that error is already shown and logged here.
     */
    public final ReceiptWriter buildReceipt(Context context, int customerNumber, String contact, String doc, String remarks) throws TicketPrinterException {
        // The query keeps lines of type 'O' movements not yet exported for the customer number,
        // and joins the packaging code and name into DESIGNATION.
        String str = ColumnRegistry.wrapInt(customerNumber, "SELECT DISTINCT MDLCODEPACKAGING || '-' || PACDESIGNATION AS DESIGNATION , PACHTUNITPRICEDEPOSITRETURN AS PRIX_UNITAIRE, MDLQUANTITYGETBACK AS QUANTITY , MDLHTCURPRICERETURN AS MONTANT  FROM MVTDEPOSITLINE  INNER JOIN PACKAGING ON MDLCODEPACKAGING = PACCODEPACKAGING  INNER JOIN  MVTDEPOSIT ON MDENOOPERATION = MDLNOOPERATION AND MDETYPE = 'O'  WHERE MDENOCUSTOMER = ", " AND MDEISEXPORTED = 0 AND MDETYPE = 'O' ");
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(str, null);
        // With no rows the cursor is closed here, and the null makes doInBackground report its
        // no-data message.
        if (rawQuery.getCount() == 0) {
            rawQuery.close();
            return null;
        }
        // Calling getClass throws a NullPointerException before any layout starts if no printer is
        // loaded.
        SessionManager.loadPrinter(context).getClass();
        ReceiptWriter receipt = ArchiveReader.getPrintBuilder();
        receipt.setFontStyle(30);
        receipt.setAlignment(30);
        receipt.setBold(1);
        String TitlePrintBL = context.getString(2132021402);
        receipt.beginAlign(Alignment.CENTER);
        receipt.printLine(TitlePrintBL + "\n\n", 1);
        String user = SessionManager.getInstance(context).currentUser.name;
        int width = receipt.getLineWidth();
        String date = DateUtils.format(LocalDate.now(), "dd/MM/yyyy");
        receipt.beginAlign(Alignment.LEFT);
        // The user name is fixed to width - 17, which leaves 17 columns for ' Le ' and the
        // dd/MM/yyyy date, which together take 14.
        receipt.printLine((StringUtils3.fixWidth(width - 17, user) + " Le " + date) + "\n\n", 1);
        String contactLines = SqlBuilder.appendAll(new StringBuilder(), contact, "\n", remarks);
        StringBuilder sb3 = new StringBuilder();
        appendColumn(context.getResources().getString(2132019658), SqlBuilder.join(customerNumber, ""), sb3, receipt);
        appendColumn(context.getResources().getString(2132019657), contactLines, sb3, receipt);
        String knowledgeAndBehavior = context.getResources().getString(2132019659);
        appendColumn(knowledgeAndBehavior, doc, sb3, receipt);
        receipt.beginAlign(Alignment.LEFT);
        receipt.printLine(sb3 + "\n\n", 1);
        receipt.setBold(0);
        // The table width is split into equal intervals, 4 with amounts and 3 without, less 2 for
        // separators; a width of 48 gives 10 with amounts and 14 without.
        int i = this.withAmounts ? 4 : 3;
        int baseInterval = (width / i) - 2;
        String designationStr = context.getResources().getString(2132018904);
        // The designation column takes two intervals, 20 in the 48-column case with amounts.
        int designationWidth = baseInterval + baseInterval;
        String designationStrPad = StringUtils3.fillWidth(designationWidth, designationStr, " ");
        String quantiteStr = StringUtils3.fillWidth(baseInterval, context.getResources().getString(2132018879), " ");
        String prixStr = StringUtils3.fillWidth(baseInterval, context.getResources().getString(2132018819), " ");
        String header = ColumnRegistry.concat(designationStrPad, " ", quantiteStr);
        if (this.withAmounts) {
            header = ColumnRegistry.concat(header, " ", prixStr);
            // With amounts the offset passed to formatTwoColumns grows by one interval, giving 30
            // + 2 = 32 in the 48-column case.
            designationWidth = designationWidth + baseInterval;
        }
        String headerLine = receipt.formatTwoColumns(designationWidth + 2, " ", header);
        receipt.beginAlign(Alignment.LEFT);
        receipt.printLine(headerLine + "\n", 1);
        // The cursor is walked from the first row until it is past the last; each row adds either
        // its amount or its quantity to total, depending on withAmounts.
        rawQuery.moveToFirst();
        double total = 0.0d;
        while (!rawQuery.isAfterLast()) {
            String designation = rawQuery.getString(rawQuery.getColumnIndex("DESIGNATION"));
            double quantity2 = rawQuery.getDouble(rawQuery.getColumnIndex("QUANTITY"));
            String quantityStr = StringUtils3.fillWidth(baseInterval, NumberFormatter.format(quantity2, 2), " ");
            String priceStr = StringUtils3.fillWidth(baseInterval, NumberFormatter.format(rawQuery.getDouble(rawQuery.getColumnIndex("PRIX_UNITAIRE")), 2), " ");
            double amount = rawQuery.getDouble(rawQuery.getColumnIndex("MONTANT"));
            String amountStr = StringUtils3.fillWidth(baseInterval, NumberFormatter.format(amount, 2), " ");
            if (this.withAmounts) {
                total += amount;
            } else {
                total += quantity2;
            }
            String line = ColumnRegistry.concat(quantityStr, " ", priceStr);
            if (this.withAmounts) {
                line = ColumnRegistry.concat(line, " ", amountStr);
            }
            receipt.printLine(receipt.formatTwoColumns(designationWidth + 2, designation, line) + "\n", 1);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        receipt.beginAlign(Alignment.RIGHT);
        String totauxStr = context.getString(2132019660) + " " + StringUtils3.fillWidth(baseInterval, NumberFormatter.format(total, 2), " ");
        // The total label and value are fixed to half the line width and printed right-aligned.
        receipt.printLine(StringUtils3.fixWidth(width / 2, totauxStr) + "\n", 1);
        receipt.beginAlign(Alignment.CENTER);
        receipt.printLine("\n" + context.getString(2132021403) + "\n\n\n", 1);
        receipt.clear();
        // Print failures are caught here: the user sees a message and the error is logged, yet the
        // writer is still returned, so doInBackground reports success.
        try {
            ArchiveReader.printWithRetry(receipt, PreferenceUtils.isShareTicketPrinterEnabled(context));
        } catch (Exception e) {
            StringUtils2.showMessage(context, context.getString(2132019915) + StringUtils2.getMessage(e));
            EventLogger2.log(context, "ThreadTicketPrintDataDeposit", "ERROR", StringUtils2.getStackTrace(e), SessionManager.getInstance(context).currentUser);
        }
        return receipt;
    }

    @Override
    public final String doInBackground(Object... objArr) {
        try {
            return buildReceipt(this._myContext, this.customerNumber, this.contact, this.document, this.remarks) == null ? this._myContext.getString(2132022197) : "";
        } catch (Exception e) {
            String myError = this._myContext.getString(2132019915) + StringUtils2.getMessage(e);
            EventLogger2.log(this._myContext, "ThreadTicketPrintDataDeposit", "ERROR", StringUtils2.getStackTrace(e), this.session.currentUser);
            return myError;
        }
    }

    @Override
    public final void onPostExecute(String resultat) {
        super.onPostExecute(resultat);
        // Only a non-empty result shows a long toast.
        if (!"".equals(resultat)) {
            Toast.makeText(this._myContext.getApplicationContext(), resultat, Toast.LENGTH_LONG).show();
        }
    }
}
