/*
 * Builds a whitespace-free, comma-separated payload for a row of STOREHUGETOTAL, INVOICE, LOGPRINT
 * or STORESTATE, signs it with the inherited signData and writes the signature back into that row.
 * Each payload ends with the signature of the preceding row of the same table, found by the
 * get...Signature lookups. The rows therefore form a chain, and they must be signed in ascending
 * order for each link to carry a value. The variant field picks the payload layout. Queries run on
 * the inherited primary as a SQLiteDatabase, and secondary serves as the Context for loading
 * records and session settings.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDateTime;

public final class SignedRecordStore extends PrinterBase {
    /**
     * Payload layout selector: 0 takes the loaded record's fields and its stored reportSignature,
     * while any other value re-reads columns through joined queries and derives the report flag
     * itself. getAlgorithm also answers by it, and queryLastValue reroutes lookups only for 1.
     */
    public final int variant;

    public SignedRecordStore(Context context, int variant) {
        super(context, 1);
        this.variant = variant;
    }

    /**
     * Returns the signature of the STORESTATE row with the largest SSTIDSTATE below
     * currentStateId. For example, with states 5, 7 and 9, passing 9 reads row 7. When no smaller
     * id exists, MAX yields NULL, the outer WHERE matches nothing and the empty string is
     * returned. An unsigned earlier row can come back as null, so callers test the result with
     * isNullOrEmpty.
     */
    public String getPreviousStateSignature(int currentStateId) {
        String query = ColumnRegistry.wrapValue(currentStateId,
                " SELECT SSTSIGNATURE FROM STORESTATE WHERE SSTIDSTATE = ( SELECT MAX(SSTIDSTATE) FROM STORESTATE WHERE SSTIDSTATE < ",
                ")");
        Cursor cursor = ((SQLiteDatabase) primary).rawQuery(query, null);
        String signature = "";
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("SSTSIGNATURE");
            signature = cursor.getString(columnIndex);
        }
        cursor.close();
        return signature;
    }

    /**
     * Signs a new grand total row (STOREHUGETOTAL) once its VAT rows stand (a ticket's, a closure's),
     * as the closure signs its state: a signing failure is logged and the rows remain.
     */
    public static void signHugeTotal(Context context, int hugeTotalId) {
        try {
            // A fresh store with variant 1 is used here, so the default payload branch runs and
            // getAlgorithm answers SHA1withRSA whatever variant other instances hold.
            new SignedRecordStore(context, 1).signAndStoreHugeTotal(hugeTotalId);
        } catch (Exception ex) {
            StringUtils2.logError(context, "STOREHUGETOTAL SIGNATURE ERROR: " + StringUtils2.messageOf(ex));
            EventLogger2.log(context, "signHugeTotal", "ERROR", StringUtils2.detailsOf(ex),
                    SessionManager.getInstance(context).currentUser);
        }
    }

    // Each record's payload is chained to the signature of the record before it.
    public String signAndStoreHugeTotal(int hugeTotalId) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // Looked up before the row is loaded; it is the HTTSIGNATURE of the nearest lower HTTID,
        // and it is empty for the first row of the table.
        String previousSignature = getHugeTotalSignature(hugeTotalId);
        // Becomes the 1/0 HTTREPORTSIGNATURE value, marking whether this row links to a signed
        // predecessor.
        boolean hasSignature = !StringUtils3.isNullOrEmpty(previousSignature);
        HugeTotal hugeTotal = HugeTotal.load((Context) secondary, hugeTotalId);
        String payload = buildHugeTotalPayload(hugeTotal, previousSignature);
        // signData is inherited. Any IOException or key/signature exception propagates before the
        // UPDATE, so the row keeps its previous signature columns.
        String signature = signData(payload);
        // The signature text is spliced between single quotes and the id appended as a number, so
        // the UPDATE targets the rows whose HTTID equals hugeTotalId.
        String sql = "UPDATE STOREHUGETOTAL "
                + " SET HTTSIGNATURE = '" + signature + "' "
                + ", HTTREPORTSIGNATURE  = " + (hasSignature ? 1 : 0)
                + " WHERE  HTTID = " + hugeTotalId;
        ((SQLiteDatabase) primary).execSQL(sql);
        return signature;
    }

    /**
     * Unlike the other three, the invoice is loaded first, because its chain is found by
     * invoiceNumber and societeAux rather than by row id. The predecessor is the latest invoice
     * with a lower number in the same company; the company is ignored under ErpSystem.Amphora. The
     * UPDATE is still keyed by INVNOINVOICE, the id passed in.
     */
    public String signAndStoreInvoice(int invoiceId) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        InvoiceRecord invoice = InvoiceRecord.load((Context) secondary, invoiceId);
        String previousSignature = getInvoiceSignature(invoice.invoiceNumber, invoice.societeAux);
        boolean hasSignature = !StringUtils3.isNullOrEmpty(previousSignature);
        String payload = buildInvoicePayload(invoice, previousSignature);
        String signature = signData(payload);
        String sql = "UPDATE INVOICE "
                + " SET INVSIGNATURE = '" + signature + "' "
                + ", INVREPORTSIGNATURE  = " + (hasSignature ? 1 : 0)
                + " WHERE  INVNOINVOICE = " + invoiceId;
        ((SQLiteDatabase) primary).execSQL(sql);
        return signature;
    }

    /**
     * Same steps as signAndStoreHugeTotal for LOGPRINT: the predecessor is the nearest lower
     * LPRNOLOGPRINT, then LPRROWSIGNATURE and LPRREPORTSIGNATURE are written.
     */
    public String signAndStoreLogPrint(int logPrintId) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        String previousSignature = getLogPrintSignature(logPrintId);
        boolean hasSignature = !StringUtils3.isNullOrEmpty(previousSignature);
        LogPrint logPrint = LogPrint.findById((Context) secondary, logPrintId);
        String payload = buildLogPrintPayload(logPrint, previousSignature);
        String signature = signData(payload);
        String sql = "UPDATE LOGPRINT "
                + " SET LPRROWSIGNATURE = '" + signature + "' "
                + ", LPRREPORTSIGNATURE  = " + (hasSignature ? 1 : 0)
                + " WHERE LPRNOLOGPRINT = " + logPrintId;
        ((SQLiteDatabase) primary).execSQL(sql);
        return signature;
    }

    /**
     * Same steps for STORESTATE, chaining on the nearest lower SSTIDSTATE and writing SSTSIGNATURE
     * and SSTREPORTSIGNATURE.
     */
    public String signAndStoreState(int stateId) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        String previousSignature = getPreviousStateSignature(stateId);
        boolean hasSignature = !StringUtils3.isNullOrEmpty(previousSignature);
        SessionInfo sessionInfo = SessionInfo.load((Context) secondary, stateId);
        String payload = buildStatePayload(sessionInfo, previousSignature);
        String signature = signData(payload);
        String sql = "UPDATE STORESTATE "
                + " SET SSTSIGNATURE = '" + signature + "' "
                + ", SSTREPORTSIGNATURE  = " + (hasSignature ? 1 : 0)
                + " WHERE  SSTIDSTATE = " + stateId;
        ((SQLiteDatabase) primary).execSQL(sql);
        return signature;
    }

    /**
     * Builds the grand total payload, with signature appended last as the predecessor's value; a
     * null signature becomes an empty tail. Both branches put the VAT breakdown first: one
     * amount-and-rate pair per STOREHTVAT row, ordered by rate then code, joined by '|' and
     * followed by a comma. Every whitespace character is then stripped from the result.
     */
    @Override
    public final String buildHugeTotalPayload(HugeTotal hugeTotal, String signature) {
        switch (variant) {
            case 0: {
                StringBuilder builder = new StringBuilder();
                builder.append(PrinterBase.formattedValueToDigits(hugeTotal.totalTaxIncluded));
                builder.append(",");
                // A grand total tied to an invoice is dated by its invoice date; otherwise the
                // close date of its state is used.
                LocalDateTime invoiceDate = hugeTotal.invoiceDate;
                if (invoiceDate != null) {
                    builder.append(DateUtils.format(invoiceDate, "yyyyMMddHHmmss"));
                    builder.append(",");
                }
                else {
                    builder.append(DateUtils.format(hugeTotal.stateCloseDate, "yyyyMMddHHmmss"));
                    builder.append(",");
                }
                builder.append(hugeTotal.number);
                builder.append(",");
                builder.append(hugeTotal.type);
                builder.append(",");
                builder.append(DateUtils.format(hugeTotal.creationDate, "yyyyMMddHHmmss"));
                builder.append(",");
                // Variant 0 embeds the stored reportSignature field rather than recomputing the
                // flag from signature.
                builder.append(hugeTotal.reportSignature);
                builder.append(",");
                builder.append(signature == null ? "" : signature);
                // STOREHTVAT rows belong to this grand total when their HTVVATID holds its HTTID.
                String orderedQuery = SqlBuilder.appendValue(hugeTotal.id,
                        " ORDER BY HTVVATRATE ASC, HTVVATCODE ASC ",
                        new StringBuilder(" SELECT HTVVATRATE, HTVTAXEINCLUDED  FROM STOREHTVAT  WHERE HTVVATID = "));
                Cursor vatCursor = ((SQLiteDatabase) primary).rawQuery(orderedQuery, null);
                if (vatCursor.moveToFirst()) {
                    StringBuilder vatBuilder = new StringBuilder();
                    while (!vatCursor.isAfterLast()) {
                        vatBuilder.append(PrinterBase.formattedValueToDigits(vatCursor.getDouble(vatCursor.getColumnIndex("HTVTAXEINCLUDED"))));
                        vatBuilder.append(PrinterBase.valueToString(vatCursor.getDouble(vatCursor.getColumnIndex("HTVVATRATE"))));
                        if (!vatCursor.isLast()) {
                            vatBuilder.append("|");
                        }
                        vatCursor.moveToNext();
                    }
                    // Prepended, so with two VAT rows the result reads
                    // amount1rate1|amount2rate2,total,date,... When there are no VAT rows nothing
                    // is prepended, and the payload starts with the total.
                    builder.insert(0, vatBuilder.append(","));
                }
                vatCursor.close();
                return builder.toString().replaceAll("\\s+", "");
            }
            // Other variants re-read everything from the database. One query joins the grand total
            // to its VAT rows, its state and its invoice, so each VAT row repeats the header
            // columns and the first row supplies them.
            default: {
                int displayVersion = 0;
                Context context = (Context) this.secondary;
                String orderedQuery = SqlBuilder.appendValue(hugeTotal.id,
                        " \n ORDER BY HTVVATRATE ASC, HTVVATCODE ASC ",
                        new StringBuilder(" SELECT HTVVATRATE, HTVVATCODE, HTVTAXEINCLUDED, HTTTAXEINCLUDED, "
                                + " INVVALIDATE, HTTNUMBER, HTTNOINVOICE, INVNOSOCAUX, SSTDATECLOSE \n"
                                + " FROM STOREHUGETOTAL \n INNER JOIN STOREHTVAT ON HTVVATID = HTTID \n"
                                + " LEFT JOIN  STORESTATE ON SSTIDSTATE = HTTIDSTATE \n LEFT JOIN INVOICE ON HTTNOINVOICE = INVNOINVOICE"
                                + " \n WHERE HTTID = "));
                StringBuilder builder = new StringBuilder();

                // The report flag is derived here from whether a predecessor signature exists, not
                // read from the row.
                boolean hasSignature = !StringUtils3.isNullOrEmpty(signature);
                Cursor vatCursor = ((SQLiteDatabase) primary).rawQuery(orderedQuery, null);
                String header = "";
                String date = "";
                String displaySocieteAux = "";
                // With no VAT rows for this HTTID the inner join returns nothing: header, date and
                // number stay empty, and the payload is just the flag and the signature.
                if (vatCursor.moveToFirst()) {
                    header = PrinterBase.formattedValueToDigits(vatCursor.getDouble(vatCursor.getColumnIndex("HTTTAXEINCLUDED"))) + ",";

                    // A non-zero HTTNOINVOICE switches to the invoice form, with the date taken
                    // from INVVALIDATE and, outside ErpSystem.Amphora, a company suffix on the
                    // number.
                    if (vatCursor.getDouble(vatCursor.getColumnIndex("HTTNOINVOICE")) != 0) {
                        displayVersion = 1;
                    }

                    date = DateUtils.format(
                            DateUtils.parse(vatCursor.getString(vatCursor.getColumnIndex(displayVersion != 0 ? "INVVALIDATE" : "SSTDATECLOSE"))),
                            "yyyyMMddHHmmss") + ",";

                    String number = vatCursor.getString(vatCursor.getColumnIndex("HTTNUMBER")).trim();

                    // For example, HTTNUMBER 42 with INVNOSOCAUX 3 becomes 42_3.
                    if (displayVersion != 0 &&
                            SessionManager.getInstance(context).erpType != ErpSystem.Amphora) {
                        int resolvedSocieteAux;

                        try {
                            String societeAuxValue = vatCursor.getString(vatCursor.getColumnIndex("INVNOSOCAUX")).trim();
                            resolvedSocieteAux = Integer.parseInt(societeAuxValue);
                        } catch (NumberFormatException e) {
                            // An INVNOSOCAUX that does not parse as an integer falls back to the
                            // session's societyId.
                            resolvedSocieteAux = SessionManager.getInstance(context).societyId;
                        }

                        number = number + "_" + resolvedSocieteAux;
                    }

                    displaySocieteAux = ColumnHelper.concat(number, ",");

                    // moveToFirst has already placed the cursor on the first row, so the loop
                    // includes the row that supplied the header.
                    while (!vatCursor.isAfterLast()) {
                        String rate = PrinterBase.valueToString(vatCursor.getDouble(vatCursor.getColumnIndex("HTVVATRATE")));
                        builder.append(PrinterBase.formattedValueToDigits(vatCursor.getDouble(vatCursor.getColumnIndex("HTVTAXEINCLUDED"))));
                        builder.append(rate);
                        if (!vatCursor.isLast()) {
                            builder.append("|");
                        }
                        vatCursor.moveToNext();
                    }

                    builder.append(",");
                }

                vatCursor.close();
                // Final order is VAT list, total, date, number, flag and predecessor signature,
                // each comma-separated; whitespace inside any field is removed as well.
                return builder.toString()
                        .concat(header)
                        .concat(date)
                        .concat(displaySocieteAux)
                        .concat((hasSignature ? 1 : 0) + ",")
                        .concat(signature == null ? "" : signature)
                        .replaceAll("\\s+", "");
            }
        }
    }

    /**
     * Builds the invoice payload. Both branches list the invoice's TOTALTVAINV rows, ordered by
     * rate then code, as amount-and-rate pairs joined by '|', ahead of the header fields.
     */
    @Override
    public final String buildInvoicePayload(InvoiceRecord invoice, String signature) {
        String query;
        StringBuilder builder;
        int nextInvoiceNumber;
        switch (this.variant) {
            // Variant 0 uses the loaded InvoiceRecord fields, the stored reportSignature and the
            // signature passed in.
            case 0: {
                StringBuilder builder2 = new StringBuilder();
                builder2.append(PrinterBase.formattedValueToDigits(invoice.totalTtc));
                builder2.append(",");
                builder2.append(DateUtils.format(invoice.validationDate, "yyyyMMddHHmmss"));
                builder2.append(",");
                builder2.append(invoice.invoiceNumber);
                builder2.append(",");
                builder2.append(invoice.societeAux);
                builder2.append(",");
                builder2.append(invoice.name);
                builder2.append(",");
                builder2.append(invoice.firstName);
                builder2.append(",");
                builder2.append(invoice.zipCode);
                builder2.append(",");
                builder2.append(invoice.vatIdent);
                builder2.append(",");
                builder2.append(invoice.type);
                builder2.append(",");
                builder2.append(DateUtils.format(invoice.creationDate, "yyyyMMddHHmmss"));
                builder2.append(",");
                builder2.append(invoice.reportSignature);
                builder2.append(",");
                builder2.append(signature == null ? "" : signature);
                query = SqlBuilder.appendValue(invoice.id, " ORDER BY TTITVARATE ASC, TTITVACODE ASC ", new StringBuilder(" SELECT TTITVARATE, TTITOTALTTC  FROM TOTALTVAINV  WHERE TTINOINVOICE = "));
                Cursor taxCursor = ((SQLiteDatabase) primary).rawQuery(query, null);
                if (taxCursor.moveToFirst()) {
                    builder = new StringBuilder();
                    while (!taxCursor.isAfterLast()) {
                        builder.append(PrinterBase.formattedValueToDigits(taxCursor.getDouble(taxCursor.getColumnIndex("TTITOTALTTC"))));
                        builder.append(PrinterBase.valueToString(taxCursor.getDouble(taxCursor.getColumnIndex("TTITVARATE"))));
                        if (!taxCursor.isLast()) {
                            builder.append("|");
                        }
                        taxCursor.moveToNext();
                    }
                    // The tax list goes in front, giving taxes, total, validation date, number,
                    // company, name, first name, zip, VAT id, type, creation date, report flag,
                    // signature.
                    builder2.insert(0, builder.append(","));
                }

                taxCursor.close();
                String payloadDetails = builder2.toString().replaceAll("\\s+", "");
                return payloadDetails;
            }

            // Other variants read the invoice joined to its tax rows; with no tax rows the inner
            // join is empty, and the header stays empty.
            default: {
                Context context = (Context) this.secondary;
                String orderedQuery = SqlBuilder.appendValue(invoice.id, " ORDER BY TTITVARATE ASC, TTITVACODE ASC ", new StringBuilder(" SELECT TTITVARATE, TTITVACODE, TTITOTALTTC,"
                        + "  INVTTCTOTAL, INVVALIDATE,"
                        + "  INVINVOICENUMBER, INVNOSOCAUX, INVNAME, INVFIRSTNAME, INVZIPCODE , INVTVAIDENT"
                        + "  FROM INVOICE "
                        + " INNER JOIN TOTALTVAINV ON TTINOINVOICE = INVNOINVOICE "
                        + " WHERE INVNOINVOICE = "));
                StringBuilder headerBuilder = new StringBuilder();
                StringBuilder rowBuilder = new StringBuilder();
                // These defaults remain when the query returns no rows; the predecessor lookup
                // then searches invoice numbers below 0 with company -1.
                nextInvoiceNumber = 0;
                int societeAux = -1;
                Cursor taxCursor = ((SQLiteDatabase) primary).rawQuery(orderedQuery, null);
                if (taxCursor.moveToFirst()) {
                    headerBuilder.append(PrinterBase.formattedValueToDigits(taxCursor.getDouble(taxCursor.getColumnIndex("INVTTCTOTAL"))));
                    headerBuilder.append(",");
                    headerBuilder.append(DateUtils.format(DateUtils.parse(taxCursor.getString(taxCursor.getColumnIndex("INVVALIDATE"))), "yyyyMMddHHmmss"));
                    headerBuilder.append(",");
                    // Parsing drops surrounding spaces and leading zeros, so ' 0042' becomes 42. A
                    // non-numeric value throws NumberFormatException out of the method.
                    int invoiceNumberSigne  = Integer.parseInt(taxCursor.getString(taxCursor.getColumnIndex("INVINVOICENUMBER")).trim());
                    headerBuilder.append(invoiceNumberSigne);
                    // Outside ErpSystem.Amphora the number carries a company suffix such as 42_3,
                    // with the session's societyId as fallback when INVNOSOCAUX is not an integer.
                    if (SessionManager.getInstance(context).erpType != ErpSystem.Amphora) {
                        try {
                            String societeAuxString = taxCursor.getString(taxCursor.getColumnIndex("INVNOSOCAUX")).trim();
                            societeAux = Integer.parseInt(societeAuxString);
                        } catch (NumberFormatException e) {
                            societeAux = SessionManager.getInstance(context).societyId;
                        }
                        headerBuilder.append("_");
                        headerBuilder.append(societeAux);
                    }
                    headerBuilder.append(",");
                    headerBuilder.append(taxCursor.getString(taxCursor.getColumnIndex("INVNAME")).trim());
                    String firstName = taxCursor.getString(taxCursor.getColumnIndex("INVFIRSTNAME")).trim();
                    // The final whitespace strip removes this space again, so name and first name
                    // end up joined with nothing between them.
                    if (!firstName.isEmpty()) {
                        headerBuilder.append(' ');
                        headerBuilder.append(firstName);
                    }
                    headerBuilder.append(",");
                    headerBuilder.append(taxCursor.getString(taxCursor.getColumnIndex("INVZIPCODE")).trim());
                    headerBuilder.append(",");
                    headerBuilder.append(taxCursor.getString(taxCursor.getColumnIndex("INVTVAIDENT")).trim());
                    headerBuilder.append(",");
                    nextInvoiceNumber = invoiceNumberSigne;
                    while (!taxCursor.isAfterLast()) {
                        rowBuilder.append(PrinterBase.formattedValueToDigits(taxCursor.getDouble(taxCursor.getColumnIndex("TTITOTALTTC"))));
                        rowBuilder.append(PrinterBase.valueToString(taxCursor.getDouble(taxCursor.getColumnIndex("TTITVARATE"))));
                        if (!taxCursor.isLast()) {
                            rowBuilder.append("|");
                        }
                        taxCursor.moveToNext();
                    }
                    rowBuilder.append(",");
                }
                taxCursor.close();
                // This branch does not read the signature argument; it looks up the predecessor
                // again from the parsed number and company.
                String signedInvoiceNumber = getInvoiceSignature(nextInvoiceNumber, societeAux);
                boolean hasSignatureInvoice = !StringUtils3.isNullOrEmpty(signedInvoiceNumber);
                // Final order is tax list, total, date, number, name, zip, VAT id, flag and
                // predecessor signature.
                String payloadInvoice = rowBuilder.append(headerBuilder
                        .append(hasSignatureInvoice ? 1 : 0)
                        .append(","))
                        .append(signedInvoiceNumber == null ? "" : signedInvoiceNumber).toString();
                return payloadInvoice.replaceAll("\\s+", "");
            }
        }
    }

    /**
     * Builds the print log payload. There is no tax breakdown here, only the row's own columns
     * followed by the report flag and the predecessor signature.
     */
    @Override
    public final String buildLogPrintPayload(LogPrint logPrint, String signature) {
        switch (this.variant) {
            case 0:
                // String.join writes a null label, user or ident as the text null, which then
                // becomes part of the signed payload.
                String logPrintPayload = String.join(",",
                        String.valueOf(logPrint.logPrintId),
                        String.valueOf(logPrint.reportType),
                        logPrint.label,
                        String.valueOf(logPrint.number),
                        logPrint.user,
                        DateUtils.format(logPrint.date, "yyyyMMddHHmmss"),
                        logPrint.ident,
                        String.valueOf(logPrint.reportSignature),
                        signature == null ? "" : signature);
                return logPrintPayload.replaceAll("\\s+", "");
            default:
                // Other variants re-read the row by LPRNOLOGPRINT and trim every column; if the
                // row is missing, the payload is only the flag and the signature.
                String query = SqlBuilder.appendValue(logPrint.logPrintId,
                        " ",
                        new StringBuilder(" SELECT LPRNOLOGPRINT, LPRTYPEREPORT, "
                                + " LPRNUMBER, LPRUSER, LPRDATE, "
                                + " LPRIDENT "
                                + " FROM LOGPRINT "
                                + " WHERE LPRNOLOGPRINT = "));
                StringBuilder lgr = new StringBuilder();
                boolean hasSignature = !StringUtils3.isNullOrEmpty(signature);
                Cursor cursor = ((SQLiteDatabase) primary).rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    lgr.append(cursor.getString(cursor.getColumnIndex("LPRNOLOGPRINT")).trim());
                    lgr.append(",");
                    lgr.append(cursor.getString(cursor.getColumnIndex("LPRTYPEREPORT")).trim());
                    lgr.append(",");
                    lgr.append(cursor.getString(cursor.getColumnIndex("LPRNUMBER")).trim());
                    lgr.append(",");
                    lgr.append(cursor.getString(cursor.getColumnIndex("LPRUSER")).trim());
                    lgr.append(",");
                    lgr.append(DateUtils.format(DateUtils.parse(cursor.getString(cursor.getColumnIndex("LPRDATE"))), "yyyyMMddHHmmss"));
                    lgr.append(",");
                    lgr.append(cursor.getString(cursor.getColumnIndex("LPRIDENT")).trim());
                    lgr.append(",");
                }
                cursor.close();
                // The flag is 1 when a predecessor signature exists; it is computed here instead
                // of being taken from the record.
                lgr.append(hasSignature ? 1 : 0);
                lgr.append(",");
                lgr.append(signature == null ? "" : signature);
                return lgr.toString().replaceAll("\\s+", "");
        }
    }

        /**
         * Builds the store state payload from the state's grand totals, leaving out those whose
         * HTTTYPE equals the shug_nosignature string resource. The state's own fields follow, then
         * the report flag and the predecessor signature.
         */
        @Override
        public final String buildStatePayload(SessionInfo sessionInfo, String signature) {
        switch (this.variant) {
            case 0:
                StringBuilder builder = new StringBuilder();
                builder.append(DateUtils.format(sessionInfo.closeDate, "yyyyMMddHHmmss"))
                        .append(",")
                        .append(DateUtils.format(sessionInfo.openDate, "yyyyMMddHHmmss"))
                        .append(",")
                        .append(sessionInfo.storeName)
                        .append("#")
                        .append(sessionInfo.id)
                        .append(",")
                        .append(sessionInfo.type)
                        .append(",")
                        .append(sessionInfo.startNumber)
                        .append(",")
                        .append(sessionInfo.endNumber)
                        .append(",")
                        .append(sessionInfo.reportSignature)
                        .append(",")
                        .append(signature == null ? "" : signature);

                // Every VAT row of every qualifying grand total of the state is listed, ordered by
                // rate then code across all of them.
                String datePayload = " SELECT HTVVATRATE, HTVTAXEINCLUDED, HTTTAXEINCLUDED  FROM STOREHTVAT  INNER JOIN STOREHUGETOTAL ON HTTID = HTVVATID  WHERE HTTTYPE <> '" + ((Context) this.secondary).getString(R.string.shug_nosignature) + "' AND HTTIDSTATE = " + sessionInfo.id + " ORDER BY HTVVATRATE ASC, HTVVATCODE ASC ";

                Cursor vatCursor = ((SQLiteDatabase) this.primary).rawQuery(datePayload, null);

                if (vatCursor.moveToFirst()) {
                    // Only the first row's HTTTAXEINCLUDED is taken, that is, the total of the
                    // grand total owning the lowest-rate VAT row. It is inserted first and then
                    // pushed behind the VAT list by the next insert.
                    builder.insert(0, PrinterBase.formattedValueToDigits(vatCursor.getDouble(vatCursor.getColumnIndex("HTTTAXEINCLUDED"))) + ",");
                    StringBuilder vatBuilder = new StringBuilder();
                    while (!vatCursor.isAfterLast()) {

                        vatBuilder.append(PrinterBase.formattedValueToDigits(vatCursor.getDouble(vatCursor.getColumnIndex("HTVTAXEINCLUDED"))));
                        vatBuilder.append(PrinterBase.valueToString(vatCursor.getDouble(vatCursor.getColumnIndex("HTVVATRATE"))));

                        if (!vatCursor.isLast()) {
                            vatBuilder.append("|");
                        }

                        vatCursor.moveToNext();
                    }

                    // Result: VAT list, total, close date, open date, storeName#id, type, start
                    // number, end number, report signature, signature.
                    builder.insert(0, vatBuilder.append(","));
                }

                vatCursor.close();

                return builder.toString().replaceAll("\\s+", "");

            // Other variants omit the open date and the start and end numbers, and take the header
            // from the first joined row.
            default:

                String datePayload2 = " SELECT SSTIDSTATE, SSTSTORENAME, HTVVATRATE, HTVVATCODE,"
                        + " HTVTAXEINCLUDED, HTTTAXEINCLUDED,"
                        + " SSTDATECLOSE, HTTNUMBER ,HTTTYPE FROM STORESTATE "
                        + " INNER JOIN STOREHUGETOTAL ON HTTIDSTATE = SSTIDSTATE"
                        + " AND HTTTYPE <> '"
                        + ((Context) this.secondary).getString(R.string.shug_nosignature)
                        + "' INNER JOIN STOREHTVAT ON HTVVATID = HTTID "
                        + " WHERE SSTIDSTATE = ";

                datePayload2 = SqlBuilder.appendValue(sessionInfo.id, "  ORDER BY HTVVATRATE ASC, HTVVATCODE ASC", new StringBuilder(datePayload2));

                StringBuilder lgr2 = new StringBuilder();
                StringBuilder vnt2 = new StringBuilder();
                Cursor vatCursor2 = ((SQLiteDatabase) this.primary).rawQuery(datePayload2, null);

                if (vatCursor2.moveToFirst()) {

                    // As in variant 0, the total comes from the first row only.
                    vnt2.append(PrinterBase.formattedValueToDigits(vatCursor2.getDouble(vatCursor2.getColumnIndex("HTTTAXEINCLUDED"))));
                    vnt2.append(",");

                    vnt2.append(DateUtils.format(DateUtils.parse(vatCursor2.getString(vatCursor2.getColumnIndex("SSTDATECLOSE"))),
                            "yyyyMMddHHmmss"));

                    vnt2.append(",");
                    vnt2.append(vatCursor2.getString(vatCursor2.getColumnIndex("SSTSTORENAME")).trim()
                            + "#" + vatCursor2.getString(vatCursor2.getColumnIndex("SSTIDSTATE")).trim());

                    vnt2.append(",");
                    vnt2.append(vatCursor2.getString(vatCursor2.getColumnIndex("HTTTYPE")).trim());

                    vnt2.append(",");

                    // The cursor already stands on the first row, so that row's VAT pair is
                    // included.
                    while (!vatCursor2.isAfterLast()) {

                        lgr2.append(PrinterBase.formattedValueToDigits(vatCursor2.getDouble(vatCursor2.getColumnIndex("HTVTAXEINCLUDED"))));
                        lgr2.append(PrinterBase.valueToString(vatCursor2.getDouble(vatCursor2.getColumnIndex("HTVVATRATE"))));

                        if (!vatCursor2.isLast()) {
                            lgr2.append("|");
                        }

                        vatCursor2.moveToNext();
                    }

                    lgr2.append(",");
                }

                vatCursor2.close();

                // The flag is derived from the predecessor signature; the header is then appended
                // after the VAT list, matching the layout of the other default branches.
                boolean boo2 = !StringUtils3.isNullOrEmpty(signature);
                vnt2.append(boo2 ? 1 : 0);
                vnt2.append(",");
                vnt2.append(signature == null ? "" : signature);
                lgr2.append(vnt2);

                return lgr2.toString().replaceAll("\\s+", "");
        }
    }

    /**
     * Builds an event record payload for variant 0 only, joining its fields and the predecessor
     * signature with commas and removing whitespace.
     */
    @Override
    public final String buildRecordPayload(EventRecord record, String signature) {
        switch (this.variant) {
            case 0:
                String recordPayload = String.join(",",
                        String.valueOf(record.id),
                        DateUtils.format(record.date, "yyyyMMddHHmmss"),
                        record.label,
                        record.code,
                        String.valueOf(record.reportSignature),
                        signature == null ? "" : signature);
                return recordPayload.replaceAll("\\s+", "");
            default:
                // Any other variant has no layout for event records and throws.
                throw new WrappedError("An operation is not implemented.");
        }
    }

    /**
     * For variant 1, the three tables with their own lookups are answered by those lookups,
     * matched after upper-casing the name; their idColumn, signatureColumn and condition arguments
     * go unused. Every other table, INVOICE included, and every other variant go to the inherited
     * query.
     */
    @Override
    public String queryLastValue(String tableName, String idColumn, int recordId, String signatureColumn, String condition) {
        switch (this.variant) {
            case 1:
                String upperCase = tableName.toUpperCase();
                switch (upperCase) {
                    case "STOREHUGETOTAL":
                        return getHugeTotalSignature(recordId);
                    case "STORESTATE":
                        return getPreviousStateSignature(recordId);
                    case "LOGPRINT":
                        return getLogPrintSignature(recordId);
                    default:
                        return super.queryLastValue(tableName, idColumn, recordId, signatureColumn, condition);
                }
            default:
                return super.queryLastValue(tableName, idColumn, recordId, signatureColumn, condition);
        }

    }

    /**
     * Returns the same value for every variant.
     */
    @Override
    public final ReflectionSupport getSupportInfo() {
        switch (this.variant) {
            case 0:
                return new ReflectionSupport(11);
            default:
                return new ReflectionSupport(11);
        }
    }

    /**
     * The algorithm name depends on variant alone; the store built by signHugeTotal uses variant 1
     * and so reports SHA1withRSA.
     */
    @Override
    public final String getAlgorithm() {
        switch (this.variant) {
            case 0:
                return "SHA512withRSA";
            default:
                return "SHA1withRSA";
        }
    }

    /**
     * Same nearest-lower-id rule as getPreviousStateSignature, over HTTID; it returns the empty
     * string when no lower id exists.
     */
    public String getHugeTotalSignature(int hugeTotalId) {
        String query = ColumnRegistry.wrapValue(hugeTotalId,
                " SELECT HTTSIGNATURE FROM STOREHUGETOTAL WHERE HTTID = ( SELECT MAX(HTTID) FROM STOREHUGETOTAL WHERE HTTID < ",
                ")");
        Cursor cursor = ((SQLiteDatabase) primary).rawQuery(query, null);
        String signature = "";
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("HTTSIGNATURE");
            signature = cursor.getString(columnIndex);
        }
        cursor.close();
        return signature;
    }

    /**
     * Finds the predecessor invoice by invoice number rather than by row id, leaving out rows
     * where INVNOINVOICE_BO is set.
     */
    public String getInvoiceSignature(int invoiceId, int societeAux) {
        StringBuilder sb = new StringBuilder();
        // In SQLite, a bare column next to MAX takes its value from the row holding the maximum,
        // so INVSIGNATURE comes from the matching row with the highest INVNOINVOICE. The aggregate
        // always yields one row; with no match that row holds NULL, which callers' isNullOrEmpty
        // treats as unsigned.
        sb.append("SELECT INVSIGNATURE, MAX(INVNOINVOICE) FROM INVOICE ");

        boolean isAmphora = SessionManager.getInstance((Context) this.secondary).erpType.equals(ErpSystem.Amphora);

        StringBuilder queryBuilder = sb
                .append(" WHERE INVINVOICENUMBER < ")
                .append(invoiceId)
                .append(isAmphora ? "" : SqlBuilder.prefixValue(societeAux, " AND INVOICE.INVNOSOCAUX = "))
                .append(" AND INVOICE.INVNOINVOICE_BO IS NULL;");

        Cursor cursor = ((SQLiteDatabase) primary).rawQuery(queryBuilder.toString(), null);
        String signature = "";
        if (cursor.moveToFirst()) {
            signature = cursor.getString(cursor.getColumnIndex("INVSIGNATURE"));
        }
        cursor.close();
        return signature;
    }

    /**
     * Same nearest-lower-id rule over LPRNOLOGPRINT, reading LPRROWSIGNATURE.
     */
    public String getLogPrintSignature(int logPrintId) {
        String query = ColumnRegistry.wrapValue(logPrintId,
                " SELECT LPRROWSIGNATURE FROM LOGPRINT WHERE LPRNOLOGPRINT = ( SELECT MAX(LPRNOLOGPRINT) FROM LOGPRINT WHERE LPRNOLOGPRINT < ",
                ")");
        Cursor cursor = ((SQLiteDatabase) primary).rawQuery(query, null);
        String signature = "";
        if (cursor.moveToFirst()) {
            int signatureIndex = cursor.getColumnIndex("LPRROWSIGNATURE");
            signature = cursor.getString(signatureIndex);
        }
        cursor.close();
        return signature;
    }

}
