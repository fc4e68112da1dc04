/*
 * Builds a customer's account statement in memory and lets the caller allocate payments to
 * invoices. The constructor defines dueTable's columns and opens letteringTable on this customer's
 * lettering rows. loadDueSummary fills dueTable with one summary row per due month. Through
 * loadDetailRows it then places each month's invoice and payment rows after that month's summary
 * row. computeBalance and getSelectionInfo read the SELECTION flags of those rows, applyPayment
 * writes an invoice balance change and a lettering allocation, and close releases both datasets.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;

public final class InvoiceStatement extends DatabaseHelper {
    /**
     * Customer number spliced into every query, so all statement rows are limited to this
     * customer's invoices (INVNOCUSTOMER) and payments (PAYNOCUSTOMER).
     */
    public final int customerId;
    /**
     * Holds both the month summary rows (LEVEL 1) and the detail rows (LEVEL 0) in one ordered
     * list.
     */
    public final ClientDataSet dueTable;
    /**
     * Rows of LETTRAGE joined to their payment and invoice; applyPayment finds and rewrites one
     * allocation here.
     */
    public final ClientDataSet letteringTable;
    public FidelityChequeListener currentSession;
    public final String paymentLabel;
    public final String dueLabel;
    public final String letteredLabel;

    public InvoiceStatement(final Context context, final int customerId) {
        super(context);
        this.customerId = customerId;
        // The three labels are read once from resources and double as TYPE values: they are
        // written into the SQL as literals, and rows are later told apart only by comparing TYPE
        // with them, so they must all differ.
        this.letteredLabel = context.getString(2132017206);
        this.paymentLabel  = context.getString(2132017207);
        this.dueLabel = context.getString(2132018092);
        this.dueTable = new ClientDataSet(context);
        // Fields marked ftInternal are not in the summary query's output; loadDueSummary
        // (ECHEANCE) and loadDetailRows (the others) fill them by hand on each row.
        this.dueTable.fields.add(new ColumnDef("MonthEcheance", ColumnType.dtfInteger, false));
        this.dueTable.fields.add(new ColumnDef("YearEcheance", ColumnType.dtfInteger, false));
        this.dueTable.fields.add(new ColumnDef("TOTAL_SOLDE", 2, ColumnType.dtfDouble, true));
        this.dueTable.fields.add(new ColumnDef("ECHEANCE", TypeField.ftInternal, ColumnType.dtfString));
        this.dueTable.fields.add(new ColumnDef("EXPANDED", ColumnType.dtfBoolean, false));
        dueTable.fields.add(new ColumnDef("TYPE", TypeField.ftInternal, ColumnType.dtfString));
        this.dueTable.fields.add(new ColumnDef("DATE_PIECE", TypeField.ftInternal, ColumnType.dtfDate));
        this.dueTable.fields.add(new ColumnDef("DATE_ECHEANCE", TypeField.ftInternal, ColumnType.dtfDate));
        this.dueTable.fields.add(new ColumnDef("PAYNEEDEXPORT", ColumnType.dtfInteger, false));
        // SOLDE is built as a local so its type can be switched to ftInternal after construction;
        // the amount columns and SELECTION below follow the same pattern.
        final ColumnDef cdSolde = new ColumnDef("SOLDE", 2, ColumnType.dtfDouble, true);
        cdSolde.type = TypeField.ftInternal;
        this.dueTable.fields.add(cdSolde);
        this.dueTable.fields.add(new ColumnDef("INVINVOICENUMBER", ColumnType.dtfInteger, false));
        this.dueTable.fields.add(new ColumnDef("INVNOSOCAUX", ColumnType.dtfInteger, false));
        this.dueTable.fields.add(new ColumnDef("INVNOINVOICE", ColumnType.dtfInteger, false));
        this.dueTable.fields.add(new ColumnDef("PAYNUMPAYMENT", ColumnType.dtfInteger, false));
        this.dueTable.fields.add(new ColumnDef("NUM_PIECE", TypeField.ftInternal, ColumnType.dtfString));
        this.dueTable.fields.add(new ColumnDef("NUM_PIECE_BO", ColumnType.dtfString, new QuantityColumn(0)));
        final ColumnDef cdMontantHt = new ColumnDef("MONTANT_HT", 2, ColumnType.dtfDouble, true);
        cdMontantHt.type = TypeField.ftInternal;
        this.dueTable.fields.add(cdMontantHt);
        final ColumnDef cdMontantTtc = new ColumnDef("MONTANT_TTC", 2, ColumnType.dtfDouble, true);
        cdMontantTtc.type = TypeField.ftInternal;
        this.dueTable.fields.add(cdMontantTtc);
        final ColumnDef cdConsignes = new ColumnDef("CONSIGNES", 2, ColumnType.dtfDouble, true);
        cdConsignes.type = TypeField.ftInternal;
        this.dueTable.fields.add(cdConsignes);
        final ColumnDef cdSelection = new ColumnDef("SELECTION", ColumnType.dtfString, true);
        cdSelection.type = TypeField.ftInternal;
        this.dueTable.fields.add(cdSelection);
        // LEVEL is 1 on month summary rows, where the query supplies it, and 0 on detail rows,
        // where loadDetailRows sets it.
        ColumnRegistry.addColumn("LEVEL", ColumnType.dtfInteger, this.dueTable.fields);
        this.dueTable.listener = new OrderPaymentTask(this, context, 1);
        this.letteringTable = new ClientDataSet(context);
        // letteringTable is writable: the insert and update lists name the four stored LETTRAGE
        // columns, and each where clause has three placeholders filled, in order, from the three
        // OLD_ key fields.
        this.letteringTable.tableName = "LETTRAGE";
        this.letteringTable.insertFields = new String[] { "LETNOINVOICE", "LETAFFECTATION", "LETNUMPAYMENT", "LETNOSOCAUX" };
        this.letteringTable.updateFields = new String[] { "LETNOINVOICE", "LETAFFECTATION", "LETNUMPAYMENT", "LETNOSOCAUX" };
        this.letteringTable.updateWhere  = "LETNOINVOICE = ? AND LETNUMPAYMENT = ? AND LETNOSOCAUX = ? ";
        this.letteringTable.keyFields    = new String[] { "OLD_LETNOINVOICE", "OLD_LETNUMPAYMENT", "OLD_LETNOSOCAUX" };
        this.letteringTable.deleteWhere  = "LETNOINVOICE = ? AND LETNUMPAYMENT = ? AND LETNOSOCAUX = ? ";
        this.letteringTable.deleteKeyFields = new String[] { "OLD_LETNOINVOICE", "OLD_LETNUMPAYMENT", "OLD_LETNOSOCAUX" };
        ColumnRegistry.addColumn("LETNOINVOICE", ColumnType.dtfInteger, this.letteringTable.fields);
        ColumnRegistry.addColumn("LETAFFECTATION", ColumnType.dtfDouble, this.letteringTable.fields);
        ColumnRegistry.addColumn("LETNUMPAYMENT", ColumnType.dtfInteger, this.letteringTable.fields);
        ColumnRegistry.addColumn("LETNOSOCAUX", ColumnType.dtfInteger, this.letteringTable.fields);
        // INVINVOICENUMBER comes from the INVOICE join, not from LETTRAGE; applyPayment locates
        // rows by it, and it is left out of the insert and update lists.
        ColumnRegistry.addColumn("INVINVOICENUMBER", ColumnType.dtfInteger, this.letteringTable.fields);
        this.letteringTable.listener = new RowCallback(this, context, 1);
        // Opened right away so applyPayment can locate rows without a separate load; only
        // lettering rows whose payment belongs to this customer are loaded.
        this.letteringTable.open(SqlBuilder.buildQuery(customerId, "Select *  FROM LETTRAGE "
                + "  INNER JOIN PAYMENT ON LETNUMPAYMENT = PAYNUMPAYMENT "
                + "  INNER JOIN INVOICE ON INVNOINVOICE = LETNOINVOICE "
                + "WHERE PAYNOCUSTOMER = "));
    }

    /**
     * Refills dueTable for the given filters. Two dates give an inclusive range on DATE_PIECE, a
     * single date gives an exact-day match, and no dates give no date filter. invoiceNumber must
     * not be null, and an empty one means no number filter.
     */
    public final void loadDueSummary(final LocalDate dateto, final LocalDate dateFrom, final String invoiceNumber) {
        String invoiceFilter = " ";
        // Session settings are read on each call, so a change of auxiliary society applies at the
        // next load.
        final SessionManager instance = SessionManager.getInstance(this.context);
        String paymentFilter;
        // A non-zero auxiliary society setting restricts invoices by INVNOSOCAUX and payments by
        // PAYNOSOCAUX; otherwise both filters stay a single space so the concatenation still reads
        // as SQL.
        if (instance.userParams.auxiliarySocietyAccounting != 0) {
            invoiceFilter = SqlBuilder.appendAndBuild(instance.userParams.auxiliarySocietyAccounting, " \n", new StringBuilder(" AND  INVNOSOCAUX   = "));
            paymentFilter = SqlBuilder.appendAndBuild(instance.userParams.auxiliarySocietyAccounting, " \n", new StringBuilder(" AND  PAYNOSOCAUX   = "));
        } else {
            paymentFilter = " ";
        }
        // builder gathers the user filters once; it is spliced into all three union branches and
        // passed to loadDetailRows, so summary totals and detail rows use the same filter.
        final StringBuilder builder = new StringBuilder();
        if (!invoiceNumber.isEmpty()) {
            // invoiceNumberLiteral decides whether the number goes in as a bare integer or as a
            // quoted string.
            SqlBuilder.appendAll(builder, " AND INVINVOICENUMBER = ", invoiceNumberLiteral(invoiceNumber), " ");
        }
        // Labeled block so that the no-date case can leave without appending anything.
        dateFilter: {
            if (dateto != null && dateFrom != null) {
                builder.append("  AND date(DATE_PIECE)  >=date('");
                builder.append(DateUtils.format(dateFrom, "yyyy-MM-dd"));
                builder.append("')  AND date(DATE_PIECE) <=date('");
                builder.append(DateUtils.format(dateto, "yyyy-MM-dd"));
                builder.append("')");
            }
            else if (dateto != null) {
                builder.append("  AND date(DATE_PIECE) = date('");
                builder.append(DateUtils.format(dateto, "yyyy-MM-dd"));
                builder.append("') ");
            }
            else {
                if (dateFrom == null) {
                    break dateFilter;
                }
                builder.append("  AND date(DATE_PIECE) = date('");
                builder.append(DateUtils.format(dateFrom, "yyyy-MM-dd"));
                builder.append("') ");
            }
        }
        final int customerId = this.customerId;
        // The outer SELECT sums the three inner branches per year and month; LEVEL 1 and EXPANDED
        // '1' mark each result as an expanded summary row.
        final StringBuilder append = new StringBuilder("SELECT  1 as LEVEL,'1' as EXPANDED, MonthEcheance, YearEcheance , SUM(TOTAL_SOLDE) AS TOTAL_SOLDE FROM ");
        // First branch: invoices with a balance, grouped by due month. Months are cast to
        // integers, so month 3 reads back as "3" and is padded further down.
        append.append("      (SELECT cast(strftime('%Y',INVDUEDATE) as integer) as YearEcheance, cast(strftime('%m',INVDUEDATE) as integer) as MonthEcheance, ");
            append.append("     sum(INVBALANCE) as TOTAL_SOLDE, INVVALIDATE AS DATE_PIECE, INVINVOICENUMBER AS NUM_PIECE, INVINVOICENUMBER, INVNOINVOICE, INVNOSOCAUX ");
            append.append("     FROM INVOICE ");
            append.append("     LEFT JOIN ORDERS ON ORDINVOICED = INVNOINVOICE AND INVNOINVOICE_BO is null ");
            append.append("     WHERE INVNOCUSTOMER = ");
            append.append(customerId);
            // Keeps invoices that have no order but carry a back-office number, or whose order
            // status differs from 1. With the LEFT JOIN, an invoice with neither an order nor a
            // back-office number fails both tests.
            append.append("      AND ((ORDNOORDER is null AND INVNOINVOICE_BO NOT NULL) OR ORDSTATUS <> 1) ");
            append.append("     AND INVBALANCE is not null AND round(INVBALANCE, 2) <> 0 <> 0");
        append.append(builder);
        append.append("       ");
        append.append(invoiceFilter);
        append.append("      GROUP BY YearEcheance, MonthEcheance ");
        append.append("     UNION");
        // Second branch: payments with no lettering row and no order, summed negatively by payment
        // month so they reduce that month's total.
        append.append("      SELECT cast(strftime('%Y',PAYDATEPAYMENT) as integer) as YearEcheance, ");
        append.append("  cast(strftime('%m',PAYDATEPAYMENT) as integer) as MonthEcheance, ");
           append.append("     sum(-PAYPAYMENTTTCCUR) as TOTAL_SOLDE, PAYDATEPAYMENT AS DATE_PIECE, PAYNUMPAYMENT AS NUM_PIECE, 0 AS INVINVOICENUMBER, 0 AS INVNOINVOICE, 1 AS INVNOSOCAUX ");
           append.append("     FROM PAYMENT ");
           append.append("      LEFT JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT ");
           append.append("     WHERE LETNUMPAYMENT IS NULL ");
           append.append("     AND PAYNOCUSTOMER = ");
           append.append(customerId);
           append.append(" AND PAYNOORDER IS NULL ");
           append.append(builder);
           append.append("       ");
           append.append(paymentFilter);
           append.append("      GROUP BY YearEcheance, MonthEcheance ");
           append.append("      UNION");
           // Third branch: lettered payments add 0 to the total, so a month that holds only
           // lettered payments still gets a summary row.
           append.append("      SELECT cast(strftime('%Y',PAYDATEPAYMENT) as integer) AS YearEcheance, ");
           append.append("cast(strftime('%m',PAYDATEPAYMENT) as integer) as MonthEcheance, ");
           append.append("     0 as TOTAL_SOLDE, PAYDATEPAYMENT AS DATE_PIECE, INVINVOICENUMBER AS NUM_PIECE, INVINVOICENUMBER, INVNOINVOICE, INVNOSOCAUX ");
           append.append("     FROM LETTRAGE ");
           append.append("      INNER JOIN PAYMENT ON LETNUMPAYMENT = PAYNUMPAYMENT ");
           append.append("      INNER JOIN INVOICE ON INVNOINVOICE = LETNOINVOICE  ");
           // invoiceFilter sits before WHERE here, and the socAuxId filter is applied this way in the
           // lettered branch.
           append.append("      ").append(invoiceFilter).append("      WHERE PAYNOCUSTOMER = ");
           append.append(customerId);
           append.append(" AND PAYNOORDER IS NULL ");
           append.append(builder);
           append.append("      GROUP BY YearEcheance, MonthEcheance) ");
           // Ordered by year then month; the loop below relies on this order to spot month
           // changes.
           append.append(" group BY YearEcheance, MonthEcheance ORDER BY YearEcheance, MonthEcheance");
        final String out = append.toString();
        final ClientDataSet dueTable = this.dueTable;
        dueTable.open(out);
        if (dueTable.records.size() > 0) {
            final String firstMonth = dueTable.getField("MonthEcheance").asString();
            final String firstYear = dueTable.getField("YearEcheance").asString();
            String monthKey;
            // strftime('%m') in loadDetailRows yields two digits, so a one-digit month such as 3
            // is padded to "03/" plus the year to match it.
            if (firstMonth.length() == 1) {
                monthKey = SqlBuilder.concat("0", firstMonth, "/", firstYear);
            }
            else {
                monthKey = SqlBuilder.join(firstMonth, "/", firstYear);
            }
            // Each summary row gets its MM/yyyy key in ECHEANCE, and a key change inserts the
            // previous month's details before the current summary row. Example: with months A then
            // B, reaching B inserts A's rows before B's summary, and after the loop B's rows are
            // appended at the end.
            dueTable.moveTo(0);
            while (!dueTable.isAfterLast()) {
                final String month = dueTable.getField("MonthEcheance").asString();
                final String year = dueTable.getField("YearEcheance").asString();
                String rowKey;
                if (month.length() == 1) {
                    rowKey = SqlBuilder.concat("0", month, "/", year);
                }
                else {
                    rowKey = SqlBuilder.join(month, "/", year);
                }
                // ECHEANCE is written and saved before any detail insert, since loadDetailRows
                // moves the cursor.
                dueTable.edit();
                dueTable.getField("ECHEANCE").setString(rowKey);
                dueTable.save(true);
                if (!monthKey.equals(rowKey)) {
                    this.loadDetailRows(1, monthKey, builder.toString());
                    monthKey = rowKey;
                }
                dueTable.moveNext();
            }
            // The last month never sees a key change inside the loop, so its details are appended
            // after the final row with mode 0.
            this.loadDetailRows(0, monthKey, builder.toString());
        }
    }

    /**
     * Turns the user's invoice number into a SQL literal. Text that parses as a long goes in bare
     * (" 42 " gives 42); anything else becomes a quoted string with its quotes escaped by
     * DatabaseUtils.sqlEscapeString (A1 gives 'A1').
     */
    private static String invoiceNumberLiteral(final String invoiceNumber) {
        try {
            return String.valueOf(Long.parseLong(invoiceNumber.trim()));
        } catch (final NumberFormatException e) {
            return DatabaseUtils.sqlEscapeString(invoiceNumber);
        }
    }

    // Loads the invoices and payments of one due month (MM/yyyy); mode 0 appends the rows, otherwise they are inserted before the current row.
    public final void loadDetailRows(final int mode, final String month, final String  extraFilter) {
        final Context context = this.context;
        final SessionManager instance = SessionManager.getInstance(context);
        String invoiceFilter = " ";
        String paymentFilter = invoiceFilter;
        // Same auxiliary-society filters as loadDueSummary, but here the lettered branch is
        // restricted by PAYNOSOCAUX rather than INVNOSOCAUX.
        if (instance.userParams.auxiliarySocietyAccounting != 0) {
            invoiceFilter = SqlBuilder.appendAndBuild(instance.userParams.auxiliarySocietyAccounting, " \n", new StringBuilder(" AND  INVNOSOCAUX   = "));
            paymentFilter = SqlBuilder.appendAndBuild(instance.userParams.auxiliarySocietyAccounting, " \n", new StringBuilder(" AND  PAYNOSOCAUX   = "));
        }
        // First branch: invoices whose due month, formatted MM/yyyy, equals month. Absent amounts
        // come out as '' rather than NULL so the reading loop can skip them.
        final StringBuilder builder = new StringBuilder(" SELECT '");
        final String dueLabel = this.dueLabel;
        builder.append(dueLabel);
        builder.append("' as TYPE, INVDUEDATE  AS DATE_ECHEANCE, INVVALIDATE AS DATE_PIECE, ");
        builder.append(" round(INVBALANCE,2) AS SOLDE, ");
        builder.append(" INVINVOICENUMBER AS NUM_PIECE, coalesce(round(INVHTTOTAL,2), '') AS MONTANT_HT,");
        builder.append(" coalesce(round(INVTVATOTAL,2), '') AS MONTANT_TVA, ");
        builder.append(" coalesce(round(INVTTCTOTAL,2), '') AS MONTANT_TTC,");
        // CONSIGNES is '' when the invoice has no VAT total; otherwise it is deposits minus
        // deposit returns.
        builder.append(" CASE WHEN (INVTVATOTAL IS NULL) THEN '' ELSE (INVDEPOSITTOTALBASE - INVDEPOSITTOTALBASERETURN) END AS CONSIGNES, ");
        builder.append(" '' AS NUM_PIECE_BO, 0 as PAYNEEDEXPORT, INVINVOICENUMBER, INVNOINVOICE, 0 AS PAYNUMPAYMENT, INVNOSOCAUX ");
        builder.append(" FROM INVOICE ");
        builder.append(" LEFT JOIN ORDERS ON ORDINVOICED = INVNOINVOICE AND INVNOINVOICE_BO is null");
        builder.append(" WHERE INVNOCUSTOMER = ");
        final int customerId = this.customerId;
        builder.append(customerId);
        builder.append(" AND ((ORDNOORDER is null AND INVNOINVOICE_BO NOT NULL) OR ORDSTATUS <> 1)");
        builder.append(" AND SOLDE <> 0");
        builder.append(" AND (strftime('%m',INVDUEDATE) ||'/'|| strftime('%Y',INVDUEDATE)) = '");
        ColumnHelper.appendFourToString(builder, month, "' ", extraFilter, "       ");
        final String paymentLabel = this.paymentLabel;
        // Second branch: unlettered, order-free payments dated in month. Invoice-only columns are
        // '' or 0 so that all three branches keep the same fifteen columns in the same order.
        ColumnHelper.appendFourToString(builder, invoiceFilter, " UNION ALL  SELECT '", paymentLabel, "' AS TYPE, '' "
                + " AS DATE_ECHEANCE, PAYDATEPAYMENT  AS DATE_PIECE, '' AS SOLDE, "
                + " PAYNUMPAYMENT AS NUM_PIECE, '' AS MONTANT_HT, PAYTVACURRENCY"
                + " AS MONTANT_TVA, PAYPAYMENTTTCCUR AS MONTANT_TTC ,  '' AS CONSIGNES,"
                + " PAYNUMPAYMENT_BO AS NUM_PIECE_BO, PAYNEEDEXPORT, 0 AS "
                + " INVINVOICENUMBER, 0 as INVNOINVOICE, PAYNUMPAYMENT, 1 as INVNOSOCAUX "
                + " FROM PAYMENT "
                + " LEFT JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT"
                + " WHERE LETNUMPAYMENT IS NULL"
                + " AND PAYNOCUSTOMER = ");
        builder.append(customerId);
        builder.append(" AND PAYNOORDER IS NULL ");
        builder.append(" AND  (strftime('%m',PAYDATEPAYMENT) ||'/'|| strftime('%Y',PAYDATEPAYMENT)) = '");
        builder.append(month);
        builder.append("' ");
        ColumnHelper.appendFourToString(builder, extraFilter, "       ", paymentFilter, " UNION ALL  SELECT '");
        // Third branch: lettered payments of month. The final GROUP BY LETNUMPAYMENT makes one row
        // per payment, with NUM_PIECE listing its lettered invoice numbers separated by CRLF (for
        // example 10 and 11 on two lines); the other invoice columns come from one of the grouped
        // rows.
        final String letteredLabel = this.letteredLabel;
        builder.append(letteredLabel);
        builder.append("' AS TYPE, ");
        builder.append("''  AS DATE_ECHEANCE,");
        builder.append(" PAYDATEPAYMENT  AS DATE_PIECE,");
        builder.append(" '' AS SOLDE, ");
        builder.append(" GROUP_CONCAT(INVINVOICENUMBER, '\r\n') AS NUM_PIECE,");
        builder.append(" '' AS MONTANT_HT, 0 AS MONTANT_TVA, PAYPAYMENTTTCCUR AS MONTANT_TTC , ");
        builder.append(" '' AS CONSIGNES, '' AS NUM_PIECE_BO, PAYNEEDEXPORT, INVINVOICENUMBER,");
        builder.append(" INVNOINVOICE, PAYNUMPAYMENT, INVNOSOCAUX  FROM LETTRAGE ");
        builder.append(" INNER JOIN PAYMENT ON LETNUMPAYMENT = PAYNUMPAYMENT ");
        builder.append("  INNER JOIN INVOICE ON INVNOINVOICE = LETNOINVOICE");
        builder.append(" WHERE PAYNOCUSTOMER = ");
        builder.append(customerId);
        builder.append(" AND PAYNOORDER IS NULL ");
        builder.append(" AND  (strftime('%m',PAYDATEPAYMENT) ||'/'|| strftime('%Y',PAYDATEPAYMENT)) = '");
        ColumnHelper.appendFourToString(builder, month, "' ", extraFilter, "       ");
        // The GROUP BY is appended last, so it applies only to the third branch.
        final String sql = SqlBuilder.appendAndBuild(paymentFilter, " GROUP BY LETNUMPAYMENT ", builder);
        Cursor rawQuery = DatabaseHelper.getDatabase(context).rawQuery(sql, null);
        while (rawQuery.moveToNext()) {
            CursorRecord row;
            // Mode 0 appends at the end. Any other mode inserts before the current row, and the
            // moveNext after each save advances the cursor before the next insert.
            if (mode == 0) {
                row = this.dueTable.append();
            }
            else {
                row = this.dueTable.insertBefore();
            }
            // When no row is returned the fields are skipped, but save still runs.
            if (row != null) {
                final String type = rawQuery.getString(rawQuery.getColumnIndex("TYPE"));
                row.findField("TYPE").setString(type);
                final String datePiece = rawQuery.getString(rawQuery.getColumnIndex("DATE_PIECE"));
                if (datePiece != null) {
                    row.findField("DATE_PIECE").setString(datePiece);
                }
                final String dueDate = rawQuery.getString(rawQuery.getColumnIndex("DATE_ECHEANCE"));
                if (dueDate != null) {
                    row.findField("DATE_ECHEANCE").setString(dueDate);
                }
                // '' marks an absent amount, and the field is set only when the text is non-empty.
                // So payment rows keep SOLDE unset, and MONTANT_HT and CONSIGNES stay unset on
                // payment rows.
                if (!rawQuery.getString(rawQuery.getColumnIndex("SOLDE")).isEmpty()) {
                    row.findField("SOLDE").setDouble(rawQuery.getDouble(rawQuery.getColumnIndex("SOLDE")));
                }
                row.findField("NUM_PIECE").setString(rawQuery.getString(rawQuery.getColumnIndex("NUM_PIECE")));
                row.findField("INVINVOICENUMBER").setInt(rawQuery.getInt(rawQuery.getColumnIndex("INVINVOICENUMBER")));
                row.findField("INVNOINVOICE").setInt(rawQuery.getInt(rawQuery.getColumnIndex("INVNOINVOICE")));
                row.findField("INVNOSOCAUX").setInt(rawQuery.getInt(rawQuery.getColumnIndex("INVNOSOCAUX")));
                row.findField("PAYNUMPAYMENT").setInt(rawQuery.getInt(rawQuery.getColumnIndex("PAYNUMPAYMENT")));
                final String boNumber = rawQuery.getString(rawQuery.getColumnIndex("NUM_PIECE_BO"));
                if (boNumber != null) {
                    row.findField("NUM_PIECE_BO").setString(boNumber);
                }
                row.findField("PAYNEEDEXPORT").setInt(rawQuery.getInt(rawQuery.getColumnIndex("PAYNEEDEXPORT")));
                if (!rawQuery.getString(rawQuery.getColumnIndex("MONTANT_HT")).equals("")) {
                    row.findField("MONTANT_HT").setDouble(rawQuery.getDouble(rawQuery.getColumnIndex("MONTANT_HT")));
                }
                if (!rawQuery.getString(rawQuery.getColumnIndex("MONTANT_TTC")).equals("")) {
                    row.findField("MONTANT_TTC").setDouble(rawQuery.getDouble(rawQuery.getColumnIndex("MONTANT_TTC")));
                }
                if (!rawQuery.getString(rawQuery.getColumnIndex("CONSIGNES")).equals("")) {
                    row.findField("CONSIGNES").setDouble(rawQuery.getDouble(rawQuery.getColumnIndex("CONSIGNES")));
                }
                // Due invoices and unlettered payments start selected; lettered rows are left
                // unselected here, so computeBalance ignores them.
                if (type.equals(paymentLabel) || type.equals(dueLabel)) {
                    row.findField("SELECTION").setBoolean(true);
                }
                row.findField("LEVEL").setInt(0);
            }
            this.dueTable.save(true);
            if (mode != 0) {
                this.dueTable.moveNext();
            }
        }
    }

    // Sum of the selected due balances minus the selected unlettered payments.
    public final double computeBalance() {
        // Only selected rows count: invoices add SOLDE and payments subtract MONTANT_TTC, while
        // rows whose TYPE matches neither label add nothing. Example: selected balances 120.50 and
        // 30.00 with a selected payment of 50.00 give 100.50.
        double balance = 0.0;
        final Iterator<CursorRecord> iterator = this.dueTable.records.iterator();
        while (iterator.hasNext()) {
            final CursorRecord dbRow = iterator.next();
            if (dbRow.findField("SELECTION").asBoolean()) {
                final String type = dbRow.findField("TYPE").asString();
                if (type.equals(this.dueLabel)) {
                    balance = dbRow.findField("SOLDE").asDouble() + balance;
                }
                else if (type.equals(this.paymentLabel)) {
                    balance -= dbRow.findField("MONTANT_TTC").asDouble();
                }
            }
        }
        return balance;
    }

    /**
     * Scans rows in order, skips unselected ones, and stops at the first selected row that is not
     * a due invoice or at the first invoice whose INVNOSOCAUX differs from earlier ones. All
     * values are strings: INVSELECTED, SAMESOCAUX, LISTINVOICE (NUM_PIECE joined by ", ") and
     * INVNOSOCAUX (-1 when no invoice was selected).
     */
    public final HashMap getSelectionInfo() {
        final StringBuilder builder = new StringBuilder();
        final Iterator<CursorRecord> iterator = this.dueTable.records.iterator();
        int socAuxId = -1;
        int n = 0;
        boolean onlyInvoices;
        boolean sameSocAux;
        // Example: selected invoices 10 and 11 in society 1, then 12 in society 2, stop at 12 with
        // n = 3. This gives INVSELECTED true, SAMESOCAUX false, LISTINVOICE "10, 11" and
        // INVNOSOCAUX 1. A selected payment row instead gives INVSELECTED false.
        while (true) {
            if (!iterator.hasNext()) {
                onlyInvoices = true;
                sameSocAux = true;
                break;
            }
            final CursorRecord dbRow = iterator.next();
            if (!dbRow.findField("SELECTION").asBoolean()) {
                continue;
            }
            if (!dbRow.findField("TYPE").asString().equals(this.dueLabel)) {
                onlyInvoices = false;
                sameSocAux = true;
                break;
            }
            ++n;
            // socAuxId -1 means no invoice has been seen yet, so the first selected invoice always
            // sets it.
            if (socAuxId != -1 && dbRow.findField("INVNOSOCAUX").asInt() != socAuxId) {
                sameSocAux = false;
                onlyInvoices = true;
                break;
            }
            socAuxId = dbRow.findField("INVNOSOCAUX").asInt();
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(dbRow.findField("NUM_PIECE").asString());
        }
        final HashMap<String, String> info = new HashMap<String, String>();
        info.put("INVSELECTED", String.valueOf(onlyInvoices && n > 0));
        info.put("SAMESOCAUX", String.valueOf(sameSocAux));
        info.put("LISTINVOICE", builder.toString());
        info.put("INVNOSOCAUX", String.valueOf(socAuxId));
        return info;
    }

    /**
     * Adds balanceDelta, which is signed, to the invoice's INVBALANCE with a direct UPDATE. It
     * then stores allocation as the lettering row's LETAFFECTATION, rounded half up to two
     * decimals (12.3456 becomes 12.35). The UPDATE and the post are separate writes.
     */
    public final void applyPayment(final int paymentNumber, final int invoiceNumber, final double balanceDelta, final double allocation) {
        final String[] array = new String[2];
        array[0] = "INVINVOICENUMBER";
        array[1] = "LETNUMPAYMENT";
        final String[] array2 = new String[2];
        array2[0] = String.valueOf(invoiceNumber);
        array2[1] = String.valueOf(paymentNumber);
        // Positions letteringTable on the row for this invoice number and payment number; the edit
        // and post below act on that row.
        this.letteringTable.locate(array, array2);
        final StringBuilder append = new StringBuilder("UPDATE INVOICE SET INVBALANCE = INVBALANCE + ");
        append.append(balanceDelta);
        append.append(" WHERE INVINVOICENUMBER = ");
        append.append(invoiceNumber);
        DatabaseHelper.execute(this.context, append.toString());
        this.letteringTable.edit();
        this.letteringTable.getField("LETAFFECTATION").setDouble(AppUtils.round(allocation, 2, RoundingMode.HALF_UP));
        this.letteringTable.post();
    }

    @Override
    public final void close() {
        // Closes the lettering dataset first, then the due dataset.
        final ClientDataSet letteringTable = this.letteringTable;
        if (letteringTable != null) {
            letteringTable.close();
        }
        final ClientDataSet dueTable = this.dueTable;
        if (dueTable != null) {
            dueTable.close();
        }
    }
}
