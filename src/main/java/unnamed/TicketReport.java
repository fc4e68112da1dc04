/*
 * Builds and prints a register's closing or interim sales report by running SQLite queries over
 * store states and writing formatted lines through a ReceiptWriter. The constructor fixes which
 * STORESTATE ids the report covers, loads the session, and reads the logo height for the chosen
 * printer. printReport is the single entry point: it prints the logo, title and header, then three
 * order/invoice blocks, then gathers the family, take-away, per-user, payment, tax and deposit
 * sections into one buffer. It calls appendPaymentSummary for the cash reconciliation and calls
 * queryFamilySales twice, once per product status, before printing that buffer. Every query reads
 * the same final fields, so an instance must be fully constructed before printReport runs.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field except logoHeight is final and set once in the constructor. printReport and its
 * helpers only read them, so one instance describes one register and report type.
 */
public final class TicketReport {
    public final Context context;
    /**
     * Supplies societyNames for the store line of the header and storeParams.espPayment, the
     * payment code that the payment and summary sections treat as cash.
     */
    public final SessionManager config;
    public final SharedPreferences preferences;
    /**
     * Decides whether stateIds holds only the register's own state or a grouped tree of states,
     * which title is printed, and whether the cash reconciliation and counted values appear.
     */
    public final ReportType reportType;
    /**
     * Used directly as a STORESTATE id (SSTIDSTATE or SHIIDSTATE equal to this value) in the
     * constructor and in appendPaymentSummary. It also appears in the default register name.
     */
    public final int registerNumber;
    public final SQLiteDatabase database;
    /**
     * Each multi-state query in printReport and appendPaymentSummary turns this array into its IN
     * list through AppUtils.toInClause, so every section covers the same set of states.
     */
    public final Integer[] stateIds;
    public final SessionInfo session;
    /**
     * Stays 500 when the printer settings array has no entry whose first field equals the selected
     * model name.
     */
    public int logoHeight = 500;

    public TicketReport(Context context, int registerNumber, ReportType type) {
        this.context = context;
        // The session manager and the default preferences are fetched once here and reused by
        // every section instead of being looked up per query.
        this.config = SessionManager.getInstance(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.reportType = type;
        this.registerNumber = registerNumber;

        this.database = DatabaseHelper.getDatabase(context);

        // Session closures and X tickets cover only the register's own state. Daily, monthly and
        // annual closures cover the states grouped beneath it.
        if (type == ReportType.SESSION_CLOSURE || type == ReportType.TICKET_X) {
            this.stateIds = new Integer[]{registerNumber};
        } else {
            // Recursively collects the ids of the store states grouped under this one
            List<Integer> idsList = new ArrayList<>();
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            // The seed selects states whose SSTGROUPEDBYSTORESTATE equals registerNumber, and each
            // recursive step adds the states grouped under states already found. For example, if
            // states 5 and 6 are grouped by 10 and state 7 by 5, registerNumber 10 yields 5, 6 and
            // 7. The id 10 itself is included only if some row groups it under a collected state.
            Cursor cursor = db.rawQuery(" WITH RECURSIVE state_tree AS (" +
                    "       SELECT SSTIDSTATE" +
                    "        FROM STORESTATE" +
                    "        WHERE SSTGROUPEDBYSTORESTATE = " + registerNumber + "" +
                    "        UNION ALL" +
                    "        SELECT s.SSTIDSTATE" +
                    "        FROM STORESTATE s" +
                    "        INNER JOIN state_tree st ON s.SSTGROUPEDBYSTORESTATE = st.SSTIDSTATE" +
                    "  )" +
                    "  SELECT SSTIDSTATE" +
                    "  FROM STORESTATE WHERE SSTIDSTATE IN (SELECT SSTIDSTATE FROM state_tree)", null);
            // The cursor starts before the first row, so moveToNext visits every row and runs zero
            // times on an empty result. That leaves stateIds as an empty array.
            while (cursor.moveToNext()) {
                idsList.add(cursor.getInt(0));
            }
            cursor.close();
            this.stateIds = idsList.toArray(new Integer[0]);
        }

        // The loaded session supplies companyNumber for the logo, society header and store line,
        // and supplies openDate and user for the header.
        this.session = SessionInfo.load(context, registerNumber);

        // The printer preference falls back to a default model name, so a device with no printer
        // choice still matches an entry in the settings array if one exists for that name.
        String printerModelName = preferences.getString(context.getString(R.string.key_preference_printer), PrinterModel.TM_T88V.name());
        String[] printerSettings = context.getResources().getStringArray(R.array.settings_printer);
        for (String setting : printerSettings) {
            // Each settings entry is a semicolon-separated record whose first field is the model
            // name and whose third field is the logo height. A matching entry must therefore have
            // at least three fields with an integer third field. The first match wins because of
            // the break.
            String[] parts = setting.split(";");
            if (printerModelName.equals(parts[0])) {
                logoHeight = Integer.parseInt(parts[2]);
                break;
            }
        }
    }

    /**
     * Output order is fixed: logo, bold title, header, invoice block, billing block, global
     * invoice block, then one buffered print of all later sections, then the footer. Alignment is
     * set before each printLine because the writer keeps it between calls. Every cursor opened
     * here is closed before the method moves on, except queryFamilySales cursors, which this
     * method also closes.
     */
    public final void printReport(ReceiptWriter writer) {
        // Bold is switched on here and turned off only after the title and society header have
        // been printed, so both come out bold.
        writer.setBold(1);
        writer.setFontStyle(30);
        writer.setAlignment(30);

        // This buffer stays empty through the three order blocks, which are printed directly. It
        // collects everything from the family section through the payment summary and is printed
        // in one call near the end.
        StringBuilder sb = new StringBuilder();
        writer.beginAlign(Alignment.CENTER);
        int societyId = session.companyNumber;
        // When the society has no logo, nothing is printed for it and the title follows directly.
        Bitmap logo = SessionManager.getSocietyLogo(context, societyId);
        if (logo != null) {
            // The logo is scaled to width 285 and the model-specific logoHeight. The writer
            // receives the dimensions of the scaled bitmap rather than the original ones.
            Bitmap scaled = CommonUtils2.scaleBitmap(logo, 285, logoHeight);
            writer.appendBitmap(scaled, scaled.getWidth(), scaled.getHeight());
        }

        String header;
        // Every report type maps to one title resource. An unmatched constant throws
        // IncompatibleClassChangeError after the logo has already been sent, and the rest of the
        // report is not printed.
        switch (reportType) {
            case TICKET_X:
                header = context.getString(R.string.title_x);
                break;
            case SESSION_CLOSURE:
                header = context.getString(R.string.title_closure_session);
                break;
            case DAILY_CLOSURE:
                header = context.getString(R.string.title_daily_closure);
                break;
            case MONTHLY_CLOSURE:
                header = context.getString(R.string.title_monthly_closure);
                break;
            case ANNUALLY_CLOSURE:
                header = context.getString(R.string.title_annually_closure);
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        // The title, a blank line and the society header are sent as one line, so they share the
        // bold and centered settings made above.
        writer.printLine("\n" + header + "\n\n" + SessionManager.getSocietyHeader(context, societyId), 1);
        writer.setBold(0);
        writer.printLine("\n", 1);
        writer.printSeparator('-');
        StringBuilder headerBuilder = new StringBuilder();
        // The register name comes from a preference and defaults to "CAISSE " plus the number. For
        // example, register 3 becomes "CAISSE 3".
        String cashRegisterName = preferences.getString(context.getString(R.string.key_star_printer_name),
                "CAISSE " + registerNumber);
        headerBuilder.append(context.getString(R.string.label_register)).append("  : ")
                .append(cashRegisterName).append('\n');
        headerBuilder.append(context.getString(R.string.store)).append("   : ")
                .append(societyId).append(" ").append(config.societyNames.get(societyId)).append("\n\n");
        headerBuilder.append(context.getString(R.string.session_start)).append(" : ")
                .append(DateUtils.format(session.openDate, "dd/MM/yyyy HH:mm:ss")).append('\n');
        headerBuilder.append(context.getString(R.string.cashier_label)).append("     : ")
                .append(session.user);
        // Only the header block is left-aligned. Every block after it switches back to center
        // before printing.
        writer.beginAlign(Alignment.LEFT);
        writer.printLine(headerBuilder.toString(), 1);

        // Selects orders linked to the states through a history row with the close/pause
        // operation, filtered by two order-type string resources. GROUP BY ORDNOORDER gives one
        // row per order, so the row count is the number of orders.
        String invoiceQuery = "SELECT   ORDTTCTOTAL        AS TOTALTTC," +
                "   ORDDISCOUNTNET     AS DISCOUNT," +
                "   ORDESCOMPTENET     AS ESCOMPTE" +
                "  FROM STORESTATE" +
                "   INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + context.getString(R.string.field_order_close_pause) + "'" +
                "  INNER JOIN ORDERS ON STOREHISTO.SHIIDOPERATION = ORDERS.ORDNOORDER AND ORDND2TYPE = '" + context.getString(R.string.invoice_general) + "'" +
                "   AND ORDTYPE = '" + context.getString(2132017876) + "' WHERE SSTIDSTATE IN " + AppUtils.toInClause(stateIds) +
                " GROUP BY ORDNOORDER ORDER BY ORDNOORDER";
        Cursor invoiceCursor = database.rawQuery(invoiceQuery, null);
        // The row count is taken before iterating and becomes both the count shown and the divisor
        // for the average.
        int invoiceCount = invoiceCursor.getCount();
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop below
        // never runs and all three sums stay 0.0.
        invoiceCursor.moveToFirst();
        double sumOrderTotal = 0.0;
        double sumDiscount = 0.0;
        double sumEscompte = 0.0;
        while (!invoiceCursor.isAfterLast()) {
            sumOrderTotal += invoiceCursor.getDouble(invoiceCursor.getColumnIndex("TOTALTTC"));
            sumDiscount += invoiceCursor.getDouble(invoiceCursor.getColumnIndex("DISCOUNT"));
            sumEscompte += invoiceCursor.getDouble(invoiceCursor.getColumnIndex("ESCOMPTE"));
            invoiceCursor.moveToNext();
        }
        String formattedSumOrderTotal = NumberFormatter.format(sumOrderTotal, 2);
        // The gross figure adds discount and escompte back onto the net total. For example, a net
        // of 90, discount of 8 and escompte of 2 give 100.00.
        String formattedGrossTotal = NumberFormatter.format(sumOrderTotal + sumDiscount + sumEscompte, 2);
        // The zero check keeps an empty result at 0.00 instead of dividing by zero. For example, 3
        // orders totalling 90 give an average of 30.00.
        double averageInvoice = invoiceCount == 0 ? 0.0 :
                sumOrderTotal / invoiceCount;
        String formattedAverage = NumberFormatter.format(averageInvoice, 2);

        StringBuilder ticketBuilder = new StringBuilder("\n\n");
        // The section title is padded with spaces so the star fill does not touch the words.
        ticketBuilder.append(writer.centerText(" " + context.getString(R.string.title_invoice) + " ", '*')).append('\n');
        // The count line and the net line both show the same net total, formattedSumOrderTotal.
        ticketBuilder.append(writer.alignLeftRight(context.getString(R.string.label_invoice_count) + "       : " + invoiceCount,
                formattedSumOrderTotal)).append('\n');
        ticketBuilder.append(writer.alignLeftRight(context.getString(2132021418) + " : ",
                formattedGrossTotal)).append('\n');
        ticketBuilder.append(writer.alignLeftRight(context.getString(2132021458) + " : ",
                NumberFormatter.format(sumDiscount, 2))).append('\n');
        ticketBuilder.append(writer.alignLeftRight(context.getString(2132021457) + " : ",
                NumberFormatter.format(sumEscompte, 2))).append('\n');
        ticketBuilder.append(writer.alignLeftRight(context.getString(2132021440) + "  : ",
                formattedSumOrderTotal)).append('\n');
        ticketBuilder.append(writer.alignLeftRight(context.getString(2132021410) + "  : ",
                formattedAverage));
        writer.beginAlign(Alignment.CENTER);
        writer.printLine(ticketBuilder.toString(), 1);
        // The cursor stays open until its block has been printed, although every value was read
        // before the block was built.
        invoiceCursor.close();

        // Uses the same history and order filters as the invoice block, except that the second
        // order-type value comes from invoice_copy. The LEFT JOIN to PAYMENT keeps orders that
        // have no payment, and SUM per order collapses several payments into one PAY value.
        String paymentQuery = "SELECT   ORDTTCTOTAL        AS TOTALTTC,   ORDDISCOUNTNET     AS DISCOUNT,   ORDESCOMPTENET     AS ESCOMPTE," +
                "   SUM(PAYMENT.PAYPAYMENTTTCCUR) AS PAY  FROM STORESTATE  INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE " +
                "AND SHIOPERATION = '" + context.getString(R.string.field_order_close_pause) + "'" +
                "  INNER JOIN ORDERS ON STOREHISTO.SHIIDOPERATION = ORDERS.ORDNOORDER AND ORDND2TYPE = '" + context.getString(R.string.invoice_general) + "'" +
                "   AND ORDTYPE = '" + context.getString(R.string.invoice_copy) + "'" +
                "  LEFT JOIN PAYMENT ON ORDNOORDER = PAYNOORDER WHERE SSTIDSTATE IN " + AppUtils.toInClause(stateIds) +
                " GROUP BY ORDNOORDER ORDER BY ORDNOORDER";
        Cursor paymentCursor = database.rawQuery(paymentQuery, null);
        // With one row per order, this is the order count shown in the billing block and the
        // divisor for its average.
        int paymentCount = paymentCursor.getCount();
        paymentCursor.moveToFirst();
        double payTotal = 0.0, payDiscount = 0.0, payEscompte = 0.0, payAmount = 0.0;
        while (!paymentCursor.isAfterLast()) {
            payTotal += paymentCursor.getDouble(paymentCursor.getColumnIndex("TOTALTTC"));
            payDiscount += paymentCursor.getDouble(paymentCursor.getColumnIndex("DISCOUNT"));
            payEscompte += paymentCursor.getDouble(paymentCursor.getColumnIndex("ESCOMPTE"));
            payAmount += paymentCursor.getDouble(paymentCursor.getColumnIndex("PAY"));
            paymentCursor.moveToNext();
        }
        String formattedPayTotal = NumberFormatter.format(payTotal, 2);
        // Built the same way as the invoice block's gross figure: net total plus discount plus
        // escompte.
        String formattedPayTotalWithAdjustments = NumberFormatter.format(payTotal + payDiscount + payEscompte, 2);
        // The average is guarded against zero rows in the same way as the invoice block.
        double payAverage = paymentCount == 0 ? 0.0 : payTotal / paymentCount;
        String formattedPayAverage = NumberFormatter.format(payAverage, 2);
        StringBuilder paymentBuilder = new StringBuilder("\n\n");
        paymentBuilder.append(writer.centerText(" " + context.getString(R.string.title_billing) + " ", '*')).append('\n');
        // This block has the same layout as the invoice block, plus one extra line after the gross
        // figure showing the summed PAY amounts.
        paymentBuilder.append(writer.alignLeftRight(context.getString(R.string.label_invoice_count) + "       : " + paymentCount,
                        formattedPayTotal)).append('\n')
                .append(writer.alignLeftRight(context.getString(2132021418) + " : ",
                        formattedPayTotalWithAdjustments)).append('\n')
                .append(writer.alignLeftRight(context.getString(2132021411) + " : ",
                        NumberFormatter.format(payAmount, 2))).append('\n')
                .append(writer.alignLeftRight(context.getString(2132021458) + " : ",
                        NumberFormatter.format(payDiscount, 2))).append('\n')
                .append(writer.alignLeftRight(context.getString(2132021457) + " : ",
                        NumberFormatter.format(payEscompte, 2))).append('\n')
                .append(writer.alignLeftRight(context.getString(2132021440) + "  : ",
                        formattedPayTotal)).append('\n')
                .append(writer.alignLeftRight(context.getString(2132021410) + "  : ",
                        formattedPayAverage));
        writer.beginAlign(Alignment.CENTER);
        writer.printLine(paymentBuilder.toString(), 1);
        paymentCursor.close();

        // Aggregates, with no GROUP BY, over invoices tied to the states through STOREHUGETOTAL
        // whose orders have the field_invoice type. A query like this returns exactly one row even
        // when nothing matches, with a count of 0 and MIN, MAX and SUM left empty.
        String invoiceRangeQuery = "SELECT MIN(INVINVOICENUMBER) AS FIRST_TICKET, MAX(INVINVOICENUMBER) AS LAST_TICKET, " +
                "COUNT(INVINVOICENUMBER) AS NB_TICKET, SUM(ORDTTCTOTAL) AS SUM_TICKET, SUM(ORDDISCOUNTNET) AS SUM_DISCOUNT, " +
                " SUM(ORDESCOMPTENET) AS SUM_ESCOMPTE" +
                " FROM STORESTATE   INNER JOIN STOREHUGETOTAL  ON HTTIDSTATE = SSTIDSTATE    INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE" +
                "    INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + context.getString(R.string.field_invoice) +
                "' WHERE SSTIDSTATE IN " + AppUtils.toInClause(stateIds);
        Cursor rangeCursor = database.rawQuery(invoiceRangeQuery, null);
        double rangeDiscount = 0.0, rangeEscompte = 0.0, rangeGrossTotal = 0.0;
        int rangeCount = 0;
        // These defaults are printed when no invoice matched. The range title then has nothing
        // after either ellipsis, and every amount shows as a formatted zero.
        String firstTicket = "", lastTicket = "";
        String formattedRangeSum = NumberFormatter.format(0.0, 2), formattedRangeAverage = NumberFormatter.format(0.0, 2);
        if (rangeCursor.moveToNext()) {
            rangeCount = rangeCursor.getInt(rangeCursor.getColumnIndex("NB_TICKET"));
            // A zero count skips reading the empty MIN, MAX and SUM columns and keeps the
            // defaults, which also avoids dividing by zero.
            if (rangeCount > 0) {
                firstTicket = rangeCursor.getString(rangeCursor.getColumnIndex("FIRST_TICKET"));
                lastTicket = rangeCursor.getString(rangeCursor.getColumnIndex("LAST_TICKET"));
                double rangeSum = rangeCursor.getDouble(rangeCursor.getColumnIndex("SUM_TICKET"));
                rangeDiscount = rangeCursor.getDouble(rangeCursor.getColumnIndex("SUM_DISCOUNT"));
                rangeEscompte = rangeCursor.getDouble(rangeCursor.getColumnIndex("SUM_ESCOMPTE"));
                formattedRangeSum = NumberFormatter.format(rangeSum, 2);
                // The average is the sum divided by the invoice count. For example, 250.00 over 5
                // invoices gives 50.00.
                formattedRangeAverage = NumberFormatter.format(rangeSum / rangeCount, 2);
                // Gross is rebuilt in the same way as the other blocks: discount plus escompte
                // plus the net sum.
                rangeGrossTotal = rangeDiscount + rangeEscompte + rangeSum;
            }
        }

        StringBuilder rangeBuilder = new StringBuilder("\n\n");
        rangeBuilder.append(writer.centerText(context.getString(R.string.title_global_invoice), '*')).append('\n');
        String ellipsis = context.getString(R.string.floating_ellipsis);
        // The range title puts the floating_ellipsis string in front of both the first and the
        // last invoice number found by MIN and MAX.
        String rangeTitle = " " + context.getString(R.string.tickets_from) + " " + ellipsis + firstTicket
                + " " + context.getString(R.string.tickets_to) + " " + ellipsis + lastTicket + " ";
        rangeBuilder.append(writer.centerText(rangeTitle, '-')).append('\n');
        rangeBuilder.append(writer.alignLeftRight(context.getString(R.string.title_global_invoice) + "       : " + rangeCount,
                formattedRangeSum)).append('\n');
        rangeBuilder.append(writer.alignLeftRight(context.getString(2132021418) + " : ",
                NumberFormatter.format(rangeGrossTotal, 2))).append('\n');
        rangeBuilder.append(writer.alignLeftRight(context.getString(2132021458) + " : ",
                NumberFormatter.format(rangeDiscount, 2))).append('\n');
        rangeBuilder.append(writer.alignLeftRight(context.getString(2132021457) + " : ",
                NumberFormatter.format(rangeEscompte, 2))).append('\n');
        rangeBuilder.append(writer.alignLeftRight(context.getString(2132021440) + "  : ",
                formattedRangeSum)).append('\n');
        rangeBuilder.append(writer.alignLeftRight(context.getString(2132021410) + "  : ",
                formattedRangeAverage));
        writer.beginAlign(Alignment.CENTER);
        writer.printLine(rangeBuilder.toString(), 1);
        rangeCursor.close();
        // From here on, nothing is printed until the buffer is flushed, so the sections below
        // appear in the order they are appended.
        sb.append("\n\n");

        // Sales by family (final product status 0)
        sb.append(writer.centerText(" " + context.getString(R.string.title_family) + " ", '-'));

        // The family heading is always appended, but rows and a total follow only when the cursor
        // has at least one row.
        Cursor cursorType0 = queryFamilySales(0);
        if (cursorType0.moveToFirst()) {
            // The first pass only totals the values. The formatted totals set the column widths
            // for the second pass, which rewinds the cursor.
            double totalCount = 0;
            double totalSum = 0;

            while (!cursorType0.isAfterLast()) {
                totalSum += cursorType0.getDouble(cursorType0.getColumnIndex("SUM"));
                totalCount += cursorType0.getDouble(cursorType0.getColumnIndex("COUNT"));
                cursorType0.moveToNext();
            }

            String formattedTotalCount = NumberFormatter.format(totalCount, 2);
            String formattedTotalSum = NumberFormatter.format(totalSum, 2);
            // The width is the formatted total's length plus 2 and is used as the pad width for
            // every row and for the total line. For example, a total of "1234.50" has 7 characters
            // and gives a width of 9.
            int totalCountWidth = formattedTotalCount.length() + 2;
            int totalSumWidth = formattedTotalSum.length() + 2;
            cursorType0.moveToFirst();
            while (!cursorType0.isAfterLast()) {
                String familyName = cursorType0.getString(cursorType0.getColumnIndex("FAMILY"));
                // A null family name is printed as an empty left column instead of failing on
                // concatenation.
                if (familyName == null) {
                    familyName = "";
                }
                String formattedCount = StringUtils2.padLeft(totalCountWidth, NumberFormatter.format(cursorType0.getDouble(cursorType0.getColumnIndex("COUNT")), 2), " ");
                String formattedSum = StringUtils2.padLeft(totalSumWidth, NumberFormatter.format(cursorType0.getDouble(cursorType0.getColumnIndex("SUM")), 2), " ");
                sb.append('\n');
                sb.append(writer.alignLeftRight(familyName, formattedCount + "  " + formattedSum));
                cursorType0.moveToNext();
            }
            sb.append('\n');
            sb.append(writer.alignLeftRight(context.getString(R.string.label_total), StringUtils2.padLeft(totalCountWidth, formattedTotalCount, " ") + "  " + StringUtils2.padLeft(totalSumWidth, formattedTotalSum, " ")));
        }
        cursorType0.close();

        // To Go (type = 1)
        Cursor cursorType1 = queryFamilySales(1);
        if (cursorType1.moveToFirst()) {
            sb.append("\n\n");
            sb.append(writer.centerText(" " + context.getString(R.string.title_take_away) + " ", '-'));
            double totalCount = 0;
            double totalSum = 0;
            while (!cursorType1.isAfterLast()) {
                totalSum += cursorType1.getDouble(cursorType1.getColumnIndex("SUM"));
                totalCount += cursorType1.getDouble(cursorType1.getColumnIndex("COUNT"));
                cursorType1.moveToNext();
            }

            String formattedTotalCount = NumberFormatter.format(totalCount, 2);
            String formattedTotalSum = NumberFormatter.format(totalSum, 2);
            int totalCountWidth = formattedTotalCount.length() + 2;
            int totalSumWidth = formattedTotalSum.length() + 2;
            cursorType1.moveToFirst();
            while (!cursorType1.isAfterLast()) {
                String familyName = cursorType1.getString(cursorType1.getColumnIndex("FAMILY"));
                if (familyName == null) {
                    familyName = "";
                }
                String formattedCount = StringUtils2.padLeft(totalCountWidth, NumberFormatter.format(cursorType1.getDouble(cursorType1.getColumnIndex("COUNT")), 2), " ");
                String formattedSum = StringUtils2.padLeft(totalSumWidth, NumberFormatter.format(cursorType1.getDouble(cursorType1.getColumnIndex("SUM")), 2), " ");
                sb.append('\n');
                sb.append(writer.alignLeftRight(familyName, formattedCount + "  " + formattedSum));
                cursorType1.moveToNext();
            }
            sb.append('\n');
            sb.append(writer.alignLeftRight(context.getString(R.string.label_total), StringUtils2.padLeft(totalCountWidth, formattedTotalCount, " ") + "  " + StringUtils2.padLeft(totalSumWidth, formattedTotalSum, " ")));
        }
        cursorType1.close();

        sb.append("\n\n");
        sb.append(writer.centerText(" " + context.getString(R.string.label_temp_predefine) + " ", '-'));

        // Groups invoiced orders by INVCREATOR. COUNT(*) counts the joined order rows per creator
        // and SUM is their rounded total.
        String userSQL = "SELECT INVCREATOR AS USER, COUNT(*) AS COUNT, ROUND(SUM(ORDTTCTOTAL), 2) AS SUM FROM STORESTATE" +
                "   INNER JOIN STOREHUGETOTAL  ON HTTIDSTATE = SSTIDSTATE" +
                "    INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE" +
                "    INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED" +
                "  WHERE SSTIDSTATE IN " +
                AppUtils.toInClause(stateIds) +
                " GROUP BY INVCREATOR";
        Cursor userCursor = database.rawQuery(userSQL, null);
        String userName;
        String formattedCount;
        String formattedSum;
        int maxUserCountlength = 0;
        int maxUserSumlength = 0;
        // The first pass sizes the count and sum columns from the text of those columns as the
        // cursor returns it, plus 2. With no rows, both widths stay 0.
        userCursor.moveToFirst();
        while (!userCursor.isAfterLast()) {
            int userCountLength = userCursor.getString(userCursor.getColumnIndex("COUNT")).length() + 2;
            if (userCountLength > maxUserCountlength)
                maxUserCountlength = userCountLength;
            int userSumLength = userCursor.getString(userCursor.getColumnIndex("SUM")).length() + 2;
            if (userSumLength > maxUserSumlength)
                maxUserSumlength = userSumLength;
            userCursor.moveToNext();
        }

        userCursor.moveToFirst();
        while (!userCursor.isAfterLast()) {
            userName = userCursor.getString(userCursor.getColumnIndex("USER"));
            if (userName == null) {
                userName = "";
            }
            formattedCount = StringUtils2.padLeft(maxUserCountlength, userCursor.getString(userCursor.getColumnIndex("COUNT")), " ");
            // The count is printed as the raw column text, while the sum is reformatted to two
            // decimals before padding.
            formattedSum = StringUtils2.padLeft(maxUserSumlength, NumberFormatter.format(userCursor.getDouble(userCursor.getColumnIndex("SUM")), 2), " ");
            sb.append('\n');
            sb.append(writer.alignLeftRight(userName, formattedCount + "  " + formattedSum));
            userCursor.moveToNext();
        }
        userCursor.close();

        // amount paid
        sb.append("\n\n");
        sb.append(writer.centerText(" " + context.getString(R.string.title_payment) + " ", '-'));
        // The inner UNION ALL combines payments reached through the states' invoices with payments
        // tagged directly with a state id. Both parts exclude cancelled payments, and the outer
        // query re-sums everything per payment code. For example, one code with payments 50, 20
        // and -10 gives COUNT 3, SUM 60, SUMENCAISSE 70, SUMAVOIR -10, NB_ENCAISSE 2 and
        // NB_REGL_AVOIR 1.
        String amountSQL = "SELECT CPACODEPARAM, TYPE, SUM(COUNT) as COUNT, SUM(SUM) as SUM, SUM(SUMENCAISSE) as SUMENCAISSE,\n" +
                "  SUM(SUMAVOIR) as SUMAVOIR, SUM(NB_ENCAISSE) as NB_ENCAISSE, SUM(NB_REGL_AVOIR) as NB_REGL_AVOIR,\n" +
                "  SUM(SUM_PAY_ESP) as SUM_PAY_ESP, SUM(SUM_RENDU_MON) as SUM_RENDU_MON\n" +
                " FROM (" +
                "       SELECT CPACODEPARAM,CPADESIGNATION AS TYPE, COUNT(PAYNUMPAYMENT) AS COUNT," +
                " ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS SUM," +
                "           SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN ROUND(PAYPAYMENTTTCCUR, 2) ELSE 0 END)" +
                "   AS SUMENCAISSE," +
                "           SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN ROUND(PAYPAYMENTTTCCUR, 2) ELSE 0 END)" +
                "   AS SUMAVOIR," +
                "           SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN 1 ELSE 0 END) AS NB_ENCAISSE," +
                "            SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN 1 ELSE 0 END) AS NB_REGL_AVOIR," +
                "            ROUND(SUM(PAYTOTALPAYMENTESP), 2) AS SUM_PAY_ESP,ROUND(SUM(PAYRENDUMONNAIE), 2) AS SUM_RENDU_MON" +
                "       FROM STORESTATE" +
                "       INNER JOIN STOREHUGETOTAL  ON HTTIDSTATE = SSTIDSTATE" +
                "        INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE" +
                "        JOIN ORDERS ON INVNOINVOICE = ORDINVOICED" +
                "       JOIN PAYMENT ON ORDNOORDER = PAYNOORDER" +
                "       JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM" +
                "       WHERE SSTIDSTATE IN " + AppUtils.toInClause(stateIds) + " AND PAYANNULMENT = 0" +
                "        GROUP BY CPACODEPARAM" +
                "        UNION ALL" +
                "        SELECT CPACODEPARAM," +
                "            CPADESIGNATION AS TYPE, COUNT(PAYNUMPAYMENT) AS COUNT," +
                "            ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS SUM," +
                "            SUM(CASE WHEN PAYPAYMENTTTCCUR > 0  THEN ROUND(PAYPAYMENTTTCCUR, 2)  ELSE 0 END) AS SUMENCAISSE," +
                "            SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN ROUND(PAYPAYMENTTTCCUR, 2) ELSE 0 END) AS SUMAVOIR," +
                "            SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN 1 ELSE 0 END) AS NB_ENCAISSE," +
                "            SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN 1 ELSE 0 END) AS NB_REGL_AVOIR," +
                "            ROUND(SUM(PAYTOTALPAYMENTESP), 2) AS SUM_PAY_ESP," +
                "            ROUND(SUM(PAYRENDUMONNAIE), 2) AS SUM_RENDU_MON" +
                "        FROM PAYMENT" +
                "        INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM" +
                "        WHERE PAYIDSTORE_ND2 IN " + AppUtils.toInClause(stateIds) + " AND PAYANNULMENT = 0" +
                "        GROUP BY CPACODEPARAM)" +
                " GROUP BY CPACODEPARAM";
        Cursor amountCursor = database.rawQuery(amountSQL, null);
        int maxPaymentSumLength = 0;
        double totalAmountToReturn = 0.0;
        int maxPaymentCountLength = 0;
        double totalAmount = 0.0;
        double totalCollected = 0.0;
        int nReturn = 0;
        int nSale = 0;

        // The first pass only sizes the columns and accumulates the totals. The second pass
        // rewinds the cursor and prints one line per payment code using those widths.
        amountCursor.moveToFirst();
        while (!amountCursor.isAfterLast()) {
            String amountCode = amountCursor.getString(amountCursor.getColumnIndex("CPACODEPARAM"));
            int amountNbPayment = amountCursor.getInt(amountCursor.getColumnIndex("COUNT"));
            double amountSum = amountCursor.getDouble(amountCursor.getColumnIndex("SUM"));
            double widestAmount;
            // For the cash code, the column width must account for the cash-specific amount
            // SUM_PAY_ESP and for the change given, SUM_RENDU_MON. Other codes are sized by SUM
            // alone.
            if (amountCode != null && amountCode.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
                amountSum = amountCursor.getDouble(amountCursor.getColumnIndex("SUM_PAY_ESP"));
                widestAmount = amountCursor.getDouble(amountCursor.getColumnIndex("SUM_RENDU_MON"));
            } else {
                widestAmount = 0.0;
            }
            // The column must fit the larger of the amount and the change given back
            if (!(widestAmount > amountSum))
                widestAmount = amountSum;

            int maxCount = String.valueOf(amountNbPayment).length() + 2;
            if (maxCount > maxPaymentCountLength)
                maxPaymentCountLength = maxCount;
            // Widths are measured on String.valueOf of the double, not on the formatted text. For
            // example, 60.0 has 4 characters and gives a width of 6.
            int maxSum = String.valueOf(widestAmount).length() + 2;
            if (maxSum > maxPaymentSumLength)
                maxPaymentSumLength = maxSum;
            // The totals accumulate across all codes, including cash, and feed the three summary
            // lines printed after the per-code rows.
            totalAmountToReturn += amountCursor.getDouble(amountCursor.getColumnIndex("SUMAVOIR"));
            totalCollected += amountCursor.getDouble(amountCursor.getColumnIndex("SUMENCAISSE"));
            nReturn += amountCursor.getInt(amountCursor.getColumnIndex("NB_REGL_AVOIR"));
            nSale += amountCursor.getInt(amountCursor.getColumnIndex("NB_ENCAISSE"));
            totalAmount += amountCursor.getDouble(amountCursor.getColumnIndex("SUM"));
            amountCursor.moveToNext();
        }
        // This is the count of collections minus the count of negative settlements. For example, 2
        // positive and 1 negative payments give 1.
        int nSaleCancel = nSale - nReturn;
        int maxNsaleCancel = String.valueOf(nSaleCancel).length() + 2;
        if (maxNsaleCancel > maxPaymentCountLength)
            maxPaymentCountLength = maxNsaleCancel;
        // The width must also fit the overall total, which is printed on the last summary line.
        int maxAmount = String.valueOf(totalAmount).length() + 2;
        if (maxAmount > maxPaymentSumLength)
            maxPaymentSumLength = maxAmount;

        amountCursor.moveToFirst();
        // Holds the formatted change amount of the cash row. It is set only when the cash code
        // appears, and it is printed directly under that row.
        String detailPaymentCode = "";
        while (!amountCursor.isAfterLast()) {
            String amountCode = amountCursor.getString(amountCursor.getColumnIndex("CPACODEPARAM"));
            String paymentName = amountCursor.getString(amountCursor.getColumnIndex("TYPE"));
            if (paymentName == null)
                paymentName = "";
            // The per-code count is COUNT minus the negative settlements. For example, 3 payments
            // with 1 negative give 2. A payment of exactly zero is still included in this count.
            String nPayment = StringUtils2.padLeft(maxPaymentCountLength, "" + (amountCursor.getInt(amountCursor.getColumnIndex("COUNT")) -
                    amountCursor.getInt(amountCursor.getColumnIndex("NB_REGL_AVOIR"))), " ");
            double amountCollected = amountCursor.getDouble(amountCursor.getColumnIndex("SUMENCAISSE"));
            String paymentSum;

            // The cash row shows SUM_PAY_ESP minus SUMAVOIR. For example, 120 with returns of -10
            // gives 130.00. Other codes show only their positive collected amount.
            if (amountCode != null && amountCode.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
                paymentSum = StringUtils2.padLeft(maxPaymentSumLength, NumberFormatter.format(amountCursor.getDouble(amountCursor.getColumnIndex("SUM_PAY_ESP"))
                        - amountCursor.getDouble(amountCursor.getColumnIndex("SUMAVOIR")), 2), " ");
                detailPaymentCode = StringUtils2.padLeft(maxPaymentSumLength, NumberFormatter.format(amountCursor.getDouble(amountCursor.getColumnIndex("SUM_RENDU_MON")), 2), " ");
            } else {
                paymentSum = StringUtils2.padLeft(maxPaymentSumLength, NumberFormatter.format(amountCollected, 2), " ");
            }
            sb.append('\n');
            sb.append(writer.alignLeftRight(paymentName, nPayment + "  " + paymentSum));
            // The cash row is followed by a change line that repeats the cash row's count next to
            // SUM_RENDU_MON.
            if (amountCode != null && amountCode.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
                sb.append('\n');
                sb.append(writer.alignLeftRight(context.getString(R.string.btn_change), nPayment + "  " + detailPaymentCode));
            }
            amountCursor.moveToNext();
        }
        sb.append('\n');
        // The three summary lines show collections, negative settlements and the net. For example,
        // 70.00 collected and -10.00 returned give a net of 60.00, with counts 2, 1 and 1.
        sb.append(writer.alignLeftRight(context.getString(R.string.label_sale),
                StringUtils2.padLeft(maxPaymentCountLength, String.valueOf(nSale), " ") + "  " + StringUtils2.padLeft(maxPaymentSumLength, NumberFormatter.format(totalCollected,
                        2), " ")));
        sb.append('\n');
        sb.append(writer.alignLeftRight(context.getString(R.string.label_order_maxcount),
                StringUtils2.padLeft(maxPaymentCountLength, String.valueOf(nReturn), " ") + "  " + StringUtils2.padLeft(maxPaymentSumLength, NumberFormatter.format(totalAmountToReturn,
                        2), " ")));
        sb.append('\n');
        sb.append(writer.alignLeftRight(context.getString(R.string.label_particular_sale),
                StringUtils2.padLeft(maxPaymentCountLength, String.valueOf(nSaleCancel), " ") + "  " + StringUtils2.padLeft(maxPaymentSumLength, NumberFormatter.format(totalAmount,
                        2), " ")));
        amountCursor.close();

        sb.append("\n\n");
        sb.append(writer.centerText(" " + context.getString(R.string.title_taxes) + " ", '-'));
        // Groups invoice tax totals by VAT code and labels each group as code(rate), for example
        // "A(5.5)". The LEFT JOINs keep invoices without tax rows, which are grouped under a null
        // code and get a null label.
        String taxSQL = "SELECT TTOTVACODE || '(' || TVARATE || ')' AS TICKET, " +
                " SUM(ROUND(TTOTOTALHT, 2)) AS HT, SUM(ROUND(TTOTOTALTVA, 2)) AS TVA FROM STORESTATE" +
                "   INNER JOIN STOREHUGETOTAL  ON HTTIDSTATE = SSTIDSTATE" +
                "    INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE" +
                "    LEFT JOIN ORDERS ON INVNOINVOICE = ORDINVOICED" +
                "    LEFT JOIN TOTALTVAORDER ON ORDNOORDER = TTONOORDER" +
                "   LEFT JOIN TVA ON TVACODE = TTOTVACODE" +
                "  WHERE SSTIDSTATE IN " + AppUtils.toInClause(stateIds) + " GROUP BY TTOTVACODE ";
        Cursor taxCursor = database.rawQuery(taxSQL, null);

        taxCursor.moveToFirst();
        int maxHT = 0;
        int maxTVA = 0;
        double totalHt = 0;
        double totalTva = 0;

        while (!taxCursor.isAfterLast()) {
            double dHT = taxCursor.getDouble(taxCursor.getColumnIndex("HT"));
            double dTVA = taxCursor.getDouble(taxCursor.getColumnIndex("TVA"));

            // As in the payment section, the widths come from String.valueOf of each double plus
            // 2, not from the two-decimal formatting.
            if (String.valueOf(dHT).length() + 2 > maxHT)
                maxHT = String.valueOf(dHT).length() + 2;
            if (String.valueOf(dTVA).length() + 2 > maxTVA)
                maxTVA = String.valueOf(dTVA).length() + 2;

            totalHt += dHT;
            totalTva += dTVA;
            taxCursor.moveToNext();
        }

        sb.append('\n');
        // The heading line puts the HT label and the tax label right-padded into the same two
        // columns as the values below.
        sb.append(writer.alignLeftRight(context.getString(R.string.title_taxes) + ": ", StringUtils2.padLeft(maxHT, context.getString(R.string.label_ht), " ") + "  " + StringUtils2.padLeft(maxTVA, context.getString(R.string.title_taxes), " ")));

        taxCursor.moveToFirst();
        while (!taxCursor.isAfterLast()) {
            String taxCode = taxCursor.getString(taxCursor.getColumnIndex("TICKET"));
            // The null label from the LEFT JOINs is printed as an empty left column.
            if (taxCode == null)
                taxCode = "";
            String hTax = StringUtils2.padLeft(maxHT, NumberFormatter.format(taxCursor.getDouble(taxCursor.getColumnIndex("HT")), 2), " ");
            String TVAtax = StringUtils2.padLeft(maxTVA, NumberFormatter.format(taxCursor.getDouble(taxCursor.getColumnIndex("TVA")), 2), " ");
            sb.append('\n');
            sb.append(writer.alignLeftRight(taxCode, hTax + "  " + TVAtax));
            taxCursor.moveToNext();
        }

        sb.append('\n');
        // The totals use the summed, already rounded per-code values, so they match the rows
        // above.
        sb.append(writer.alignLeftRight(context.getString(R.string.label_total), StringUtils2.padLeft(maxHT, NumberFormatter.format(totalHt, 2), " ") + "  " + StringUtils2.padLeft(maxTVA, NumberFormatter.format(totalTva, 2), " ")));
        taxCursor.close();

        // Sums the deposit movement lines of the invoiced orders per packaging code, filtered by a
        // type string resource. The unit price is taken unaggregated from the grouped rows.
        String packSQL = "SELECT MDLCODEPACKAGING, SUM(MDLQUANTITYGETBACK) AS QUANTITYBACK, SUM(MDLQUANTITYESTIMATE) AS QUANTITY, MDLHTCURUPRICE " +
                " FROM STORESTATE    INNER JOIN STOREHUGETOTAL  ON HTTIDSTATE = SSTIDSTATE    " +
                "INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE    INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED   " +
                " INNER JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION AND MDLTYPE = '" + context.getString(2132018418) +
                "'   WHERE SSTIDSTATE IN " + AppUtils.toInClause(stateIds) +
                " GROUP BY MDLCODEPACKAGING ";
        Cursor packCursor = database.rawQuery(packSQL, null);

        // The deposit heading and lines appear only when at least one packaging code has
        // movements.
        if (packCursor.moveToFirst()) {
            sb.append("\n\n");
            sb.append(writer.centerText(" " + context.getString(R.string.title_pack) + " ", '-'));

            try {
                // The tax column widths are reused here to size the quantity and returned-quantity
                // columns, so they are reset first.
                maxHT = 0;
                maxTVA = 0;
                while (!packCursor.isAfterLast()) {
                    if (String.valueOf(packCursor.getDouble(packCursor.getColumnIndex("QUANTITY"))).length() + 2 > maxHT)
                        maxHT = String.valueOf(packCursor.getDouble(packCursor.getColumnIndex("QUANTITY"))).length() + 2;
                    if (String.valueOf(packCursor.getDouble(packCursor.getColumnIndex("QUANTITYBACK"))).length() + 2 > maxTVA)
                        maxTVA = String.valueOf(packCursor.getDouble(packCursor.getColumnIndex("QUANTITYBACK"))).length() + 2;
                    packCursor.moveToNext();
                }
                packCursor.moveToFirst();

                while (!packCursor.isAfterLast()) {
                    String packCode = packCursor.getString(packCursor.getColumnIndex("MDLCODEPACKAGING"));
                    if (packCode == null)
                        packCode = "";
                    double packQuantity = packCursor.getDouble(packCursor.getColumnIndex("QUANTITY"));
                    // The returned quantity is negated for display and valuation. For example, a
                    // unit price of 0.20 with 10 issued and 3 taken back gives 2.00 and -3 at
                    // -0.60.
                    double packQuantityAvoir = packCursor.getDouble(packCursor.getColumnIndex("QUANTITYBACK")) * -1;
                    double packPrice = packCursor.getDouble(packCursor.getColumnIndex("MDLHTCURUPRICE"));
                    double packTotalSale = packPrice * packQuantity;
                    double packTotalAmount = packPrice * packQuantityAvoir;
                    String packQty = StringUtils2.padLeft(maxHT, NumberFormatter.format(packQuantity, 2), " ");
                    String packQtyReturn = StringUtils2.padLeft(maxTVA, NumberFormatter.format(packQuantityAvoir, 2), " ");

                    // Only non-zero quantities produce a line. A code with both issues and returns
                    // prints two lines, and the second is prefixed "Reprise".
                    if (packQuantity != 0.0) {
                        sb.append('\n');
                        sb.append(writer.alignLeftRight(packCode, packQty + "  " + NumberFormatter.format(packTotalSale, 2)));
                    }
                    if (packQuantityAvoir != 0.0) {
                        sb.append('\n');
                        sb.append(writer.alignLeftRight("Reprise " + packCode, packQtyReturn + "  " + NumberFormatter.format(packTotalAmount, 2)));
                    }

                    packCursor.moveToNext();
                }
            } catch (Exception exception) {
                // a read error ends the deposit listing; the rest of the report is still printed
            }
        }
        packCursor.close();

        // The summary is appended to the same buffer, so it prints in the single flush below,
        // after the deposit section.
        appendPaymentSummary(sb, writer);
        sb.append('\n');
        sb.append('\n');

        // This one call prints every section from the family heading onward, using the center
        // alignment left by the global invoice block.
        writer.printLine(sb.toString(), 1);

        writer.printSeparator('-');
        writer.beginAlign(Alignment.CENTER);
        writer.printLine(context.getString(R.string.ticket_on_transit) + "\n", 1);
        writer.clear();
    }

    /**
     * Session closures and X tickets get a cash reconciliation for the register's own state, and
     * other report types get only a centered heading. The method then lists expected totals per
     * non-cash payment code over all stateIds. X tickets omit every counted figure and difference,
     * so only closures compare expected against counted values.
     */
    public final void appendPaymentSummary(StringBuilder sb, ReceiptWriter lineFormatter) {
        boolean isTicketX = reportType == ReportType.TICKET_X;
        boolean isSessionClosing = reportType == ReportType.SESSION_CLOSURE;

        if (isSessionClosing || isTicketX) {
            double openingCash = 0.0;
            // The LEFT JOINs keep the register's state row even when no opening validation exists,
            // and only the first row's RESULT is read as the opening cash.
            String cashSQL = "SELECT ROUND(SVPTOTALCOUNTING, 2) AS RESULT FROM STORESTATE" +
                    "   LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + context.getString(2132019819) +
                    "'   LEFT JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '" +
                    config.moduleAccess.storeParams.espPayment + "'  WHERE SSTIDSTATE = " + registerNumber;
            Cursor cashCursor = database.rawQuery(cashSQL, null);
            if (cashCursor.moveToNext())
                openingCash = cashCursor.getDouble(cashCursor.getColumnIndex("RESULT"));
            cashCursor.close();

            // This adds the cash paid through orders linked to the register to the cash paid
            // directly on it. UNION ALL keeps both rows, so when the two sums are equal, each of
            // them is still counted.
            cashSQL = "SELECT ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS RESULT FROM STORESTATE" +
                    "   INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND (SHIOPERATION = '" + context.getString(2132019817) +
                    "' OR SHIOPERATION ='" + context.getString(R.string.field_order_close_pause) +
                    "')   LEFT JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX   INNER JOIN ORDERS ON " +
                    "(INVNOINVOICE = ORDINVOICED OR SHIIDOPERATION = ORDNOORDER) AND ORDND2TYPE IN ('" + context.getString(R.string.field_invoice) +
                    "', '" + context.getString(R.string.invoice_general) +
                    "')   INNER JOIN PAYMENT ON ORDNOORDER = PAYNOORDER AND PAYCONTREPARTIE = '" + config.moduleAccess.storeParams.espPayment +
                    "' WHERE SSTIDSTATE = " + registerNumber +
                    " UNION ALL\n" +
                    "SELECT ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS RESULT\n" +
                    "FROM PAYMENT\n" +
                    "WHERE PAYIDSTORE_ND2 = " + registerNumber +
                    " AND PAYCONTREPARTIE = '" + config.moduleAccess.storeParams.espPayment + "'";

            // The query returns two rows, one from each side of the UNION, and the loop adds them
            // together.
            Cursor cursor = database.rawQuery(cashSQL, null);

            cursor.moveToFirst();

            double cashPayments = 0.0;
            while (!cursor.isAfterLast()) {
                cashPayments = cursor.getDouble(cursor.getColumnIndex("RESULT")) + cashPayments;
                cursor.moveToNext();
            }

            cursor.close();

            double cashDeposits = 0.0;
            // Deposits ('APP'), outflows ('SOR') and withdrawals ('RET') come from the same query
            // shape, each limited to non-cancelled operations of this register's state.
            String invoiceSQL = "SELECT ROUND(SUM(SFOAMOUNT), 2) AS RESULT FROM STOREFINANCIALOPE LEFT JOIN STOREHISTO ON SHIIDOPERATION = " +
                    "SFOIDFINANCIALOPE AND SHIOPERATION = '" + context.getString(R.string.field_order_open) +
                    "' WHERE SHIIDSTATE = " + registerNumber + " AND SFOTYPE = 'APP' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";

            Cursor operationCursor = database.rawQuery(invoiceSQL, null);
            if (operationCursor.moveToNext()) {
                cashDeposits = operationCursor.getDouble(operationCursor.getColumnIndex("RESULT"));
            }
            operationCursor.close();

            double cashOutflows = 0.0;
            invoiceSQL = "SELECT ROUND(SUM(SFOAMOUNT), 2) AS RESULT FROM STOREFINANCIALOPE LEFT JOIN STOREHISTO ON SHIIDOPERATION = " +
                    "SFOIDFINANCIALOPE AND SHIOPERATION = '" + context.getString(R.string.field_order_open) +
                    "' WHERE SHIIDSTATE = " + registerNumber + " AND SFOTYPE = 'SOR' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";

            operationCursor = database.rawQuery(invoiceSQL, null);
            if (operationCursor.moveToNext()) {
                cashOutflows = operationCursor.getDouble(operationCursor.getColumnIndex("RESULT"));
            }
            operationCursor.close();

            double cashWithdrawals = 0.0;
            invoiceSQL = "SELECT ROUND(SUM(SFOAMOUNT), 2) AS RESULT FROM STOREFINANCIALOPE LEFT JOIN STOREHISTO ON SHIIDOPERATION = " +
                    "SFOIDFINANCIALOPE AND SHIOPERATION = '" + context.getString(R.string.field_order_open) +
                    "' WHERE SHIIDSTATE = " + registerNumber + " AND SFOTYPE = 'RET' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";

            operationCursor = database.rawQuery(invoiceSQL, null);
            if (operationCursor.moveToNext()) {
                cashWithdrawals = operationCursor.getDouble(operationCursor.getColumnIndex("RESULT"));
            }
            operationCursor.close();

            // For example, an opening of 100, cash payments of 250, deposits of 20, outflows of 15
            // and withdrawals of 50 give 100 + 250 + 20 - 15 - 50 = 305.00.
            double expectedCash = openingCash + cashPayments + cashDeposits - cashOutflows - cashWithdrawals;

            double countedCash = 0.0;
            // The counted cash comes from the close validation for the cash code. The inner joins
            // leave countedCash at 0.0 when no close validation exists.
            cashSQL = "SELECT ROUND(SVPTOTALCOUNTING, 2) AS RESULT FROM STORESTATE" +
                    "   INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + context.getString(R.string.field_order_close) +
                    "'   INNER JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '" +
                    config.moduleAccess.storeParams.espPayment + "' WHERE SSTIDSTATE = " + registerNumber;

            Cursor cCursor = database.rawQuery(cashSQL, null);
            if (cCursor.moveToNext()) {
                countedCash = cCursor.getDouble(cCursor.getColumnIndex("RESULT"));
            }
            cCursor.close();

            sb.append('\n');
            sb.append('\n');
            sb.append(lineFormatter.centerText(
                    // The till session is named by the tablet id, as its STORESTATE row (SSTSTORENAME).
                    " " + context.getString(2132021436) + " : " + StringUtils3.getTabletId(context) + " ",
                    '*'
            ));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(context.getString(2132021445) + " : ",
                    NumberFormatter.format(openingCash, 2)));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(context.getString(2132021450) + " : + ",
                    NumberFormatter.format(cashPayments, 2)));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(context.getString(2132017752) + " : + ",
                    NumberFormatter.format(cashDeposits, 2)));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(context.getString(2132017760) + " : - ",
                    NumberFormatter.format(cashOutflows, 2)));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(context.getString(2132017757) + " : - ",
                    NumberFormatter.format(cashWithdrawals, 2)));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(context.getString(2132021456) + "            : = ",
                    NumberFormatter.format(expectedCash, 2)));

            if (!isTicketX) {
                // A positive difference, where expected exceeds counted, gets the cash_collected
                // label, a negative one gets cash_back, and zero gets cash_as_count. The amount is
                // printed without its sign. For example, an expected 305 and counted 300 give 5.00
                // under cash_collected.
                double cashDifference = expectedCash - countedCash;
                sb.append('\n');
                sb.append('\n');
                sb.append(lineFormatter.alignLeftRight(
                        context.getString(R.string.label_counted_card) + "    : ",
                        NumberFormatter.format(countedCash, 2)));
                sb.append('\n');
                String differenceLabel = cashDifference < 0.0 ? context.getString(R.string.cash_back)
                        : cashDifference > 0.0 ? context.getString(R.string.cash_collected)
                        : context.getString(R.string.cash_as_count);
                sb.append(lineFormatter.alignLeftRight(differenceLabel + "   : ",
                        NumberFormatter.format(Math.abs(cashDifference), 2)));
            }
        } else {
            sb.append('\n');
            sb.append('\n');
            // Daily, monthly and annual reports have no cash reconciliation. They print only this
            // heading, whose string is also the prefix of each payment-code block below.
            sb.append(lineFormatter.centerText(context.getString(2132021463), '*'));
        }

        // Expected and counted totals per non-cash payment method
        String sql = "SELECT CPADESIGNATION, SVPCODETYPEPAY, "
                + "coalesce(SUM(SVPTOTALEXPECTING),'0') AS RECETTE, "
                + "coalesce(SUM(SVPTOTALCOUNTING),'0') AS SVPTOTALCOUNTING, "
                + "coalesce(SUM(SVPNBEXPECTING),'0') AS SVPNBEXPECTING, "
                + "coalesce(SUM(SVPNBCOUNTING),'0') AS SVPNBCOUNTING "
                + " FROM STOREVALIDATEPAY "
                + " INNER JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION = STOREVALIDATEPAY.SVPIDVALIDATE AND SHIOPERATION = '"
                + context.getString(R.string.field_order_close)
                + "'"
                + " INNER JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM= STOREVALIDATEPAY.SVPCODETYPEPAY "
                + " WHERE STOREHISTO.SHIIDSTATE IN " + AppUtils.toInClause(stateIds)
                + " AND SVPCODETYPEPAY <> '"
                + config.moduleAccess.storeParams.espPayment
                + "' "
                + " GROUP BY CPADESIGNATION, SVPCODETYPEPAY ";
        // Sums the close validations of all stateIds per payment code, excluding the cash code.
        // The coalesce calls turn missing sums into '0'.
        Cursor cursor = database.rawQuery(sql, null);

        // moveToNext both advances and tests the cursor, so an empty result appends nothing.
        while (cursor.moveToNext()) {
            String designation = (cursor.getString(cursor.getColumnIndex("CPADESIGNATION")) != null) ? cursor.getString(cursor
                    .getColumnIndex("CPADESIGNATION")) : "";
            int nbTheorique = cursor.getInt(cursor.getColumnIndex("SVPNBEXPECTING"));
            int CountedCard = cursor.getInt(cursor.getColumnIndex("SVPNBCOUNTING"));
            double totalTheorique = cursor.getDouble(cursor.getColumnIndex("RECETTE"));
            double totalBalence = cursor.getDouble(cursor.getColumnIndex("SVPTOTALCOUNTING"));

            sb.append('\n');
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(
                    context.getString(2132021463) + " " + designation, ""));
            sb.append('\n');
            sb.append(lineFormatter.alignLeftRight(
                    context.getString(2132021449) + "         : ",
                    NumberFormatter.format(totalTheorique, 2)));

            if (!isTicketX) {
                // The difference uses the same sign and label rule as the cash difference:
                // expected minus counted, printed as an absolute value.
                double difference = totalTheorique - totalBalence;
                sb.append('\n');
                sb.append(lineFormatter.alignLeftRight(
                        context.getString(R.string.label_counted_card) + "    : ",
                        NumberFormatter.format(totalBalence, 2)));
                sb.append('\n');
                String differenceLabel = difference < 0.0 ? context.getString(R.string.cash_back)
                        : difference > 0.0 ? context.getString(R.string.cash_collected)
                        : context.getString(R.string.cash_as_count);
                sb.append(lineFormatter.alignLeftRight(differenceLabel + "   : ",
                        NumberFormatter.format(Math.abs(difference), 2)));
            }
            sb.append('\n');
            sb.append('\n');
            // The expected number of payments is always printed. Closures add the counted number
            // and their gap, for example 12 expected and 11 counted give 1.
            sb.append(lineFormatter.alignLeftRight(
                    context.getString(2132021439) + "     : ",
                    String.valueOf(nbTheorique)));

            if (!isTicketX) {
                sb.append('\n');
                sb.append(lineFormatter.alignLeftRight(
                        context.getString(R.string.entry_order) + "      : ",
                        String.valueOf(CountedCard)));
                sb.append('\n');
                sb.append(lineFormatter.alignLeftRight(
                        context.getString(R.string.cash_as_count) + "   : ",
                        String.valueOf(nbTheorique - CountedCard)));
            }
        }
        cursor.close();
    }

    /**
     * Sales grouped by article family for the order lines with the given final-product status.
     */
    public final Cursor queryFamilySales(int finalProductStatus) {
        // A missing family designation falls back to the field_status_not_sold label. COUNT sums
        // the ordered quantities, and SUM is each line's price minus its order discount and
        // escompte, summed and rounded. For example, 12.00 - 1.00 - 0.50 gives 10.50. Lines with
        // assortment type 'A' and the four listed article numbers are excluded, and grouping by
        // PARCODEPARAM puts all lines without a family code in one row.
        String query = "SELECT coalesce(PARDESIGNATION, '"
                + context.getString(R.string.field_status_not_sold)
                + "') AS FAMILY,"
                + "   SUM(coalesce(ODLQUANTITYORDER, 0)) AS COUNT,"
                + "    ROUND(SUM(coalesce(ODLTTCCURPRICE, 0) - coalesce(ODLORDERDISCOUNTTTC, 0) - coalesce(ODLESCOMPTETTC, 0)), 2) AS SUM, ODLFINALPRODUCTST" +
                "  FROM STORESTATE" +
                "   INNER JOIN STOREHUGETOTAL  ON HTTIDSTATE = SSTIDSTATE" +
                "    INNER JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE" +
                "    INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + context.getString(R.string.field_invoice) +
                "'" + "   INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER AND ODLTYPEASSORTMENT <> 'A' AND ODLFINALPRODUCTST = " +
                finalProductStatus + "   LEFT JOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE " +
                "  LEFT JOIN ARTFAMILY ON ARTFAMILYCODE = PARCODEPARAM  WHERE SSTIDSTATE IN "
                + AppUtils.toInClause(stateIds) +
                " AND ODLNOARTICLE NOT IN (9996 , 9999 , 9998 , 9997) " +
                " GROUP BY PARCODEPARAM";

        // The caller owns the returned cursor and must close it, as printReport does after reading
        // each status.
        return database.rawQuery(query, null);
    }
}
