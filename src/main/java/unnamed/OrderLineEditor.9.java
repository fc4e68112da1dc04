package unnamed;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import android.database.Cursor;
import android.preference.PreferenceManager;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OrderLineEditor extends BaseController {

    public FilterSet order;

    public FilterSet orderLines;

    public FilterSet closureTable;

    public FilterSet depositLines;

    public FilterSet customerTable2;

    public FilterSet deliveryTable;

    public FilterSet orderLineTable;

    public FilterSet lotTable;

    public FilterSet articleLineTable2;

    public FilterSet headerTable;

    public FilterSet articleTable2;

    public String headerText;

    public FilterSet deliveryCustomerData;

    public FilterSet discountTable;

    public FilterSet lineTotal;

    public FilterSet stockTable;

    public final int initialArticle;

    public ArticleCost barcode = null;

    public boolean hasRoyalty;

    public Boolean cachedFlag;

    public final boolean isFreeArticle(int i) {
        // Only the first matching row is read; the article is free only when ARTFREEARTICLE is
        // exactly 1. An unknown article gives false.
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(SqlUtil.prefixId(i, "SELECT ARTFREEARTICLE FROM ARTICLE WHERE ARTNOARTICLE = "), null);
        try {
            boolean z = false;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndex("ARTFREEARTICLE")) == 1) {
                    z = true;
                }
            }
            return z;
        } finally {
            cursor.close();
        }
    }

    public final LocalDate getEffectiveExpiryDate() {
        return DateUtil.parseDate(order.getField("ORDEFFECTIVEEXPDATE").value);
    }

    /**
     * Returns the first date after the offset and delay that is outside the annual closure and on
     * an open weekday of the closure table.
     */
    public final LocalDate findNextWorkingDay() throws Exception {
        LocalDate value = LocalDate.now();
        int minRange = customer.getField("CUSEXPOFFSET").asInt();
        int maxRange = customer.getField("CUSDELAIEXPEDATE").asInt();
        // The start date is today pushed forward by the offset, then by the delay, each in
        // business days. Example: offset 1 and delay 2 move it three business days ahead, before
        // any closure checks.
        value = addBusinessDays(addBusinessDays(value, minRange, 1), maxRange, 1);
        // Try at most 61 calendar days from the shifted start date. A customer closed every day,
        // or a long annual closure, ends in the exception rather than an endless loop.
        for (int i = 0; i <= 60; i++) {
            if (isNotInAnnualClosure(value) && isOpenOnDay(value)) {
                return value;
            }
            value = value.plusDays(1L);
        }
        throw new Exception(context.getString(R.string.ID_CHANTIERSAVERECTNODATE));
    }

    public final boolean isNotInAnnualClosure(LocalDate date) {
        try {
            LocalDate start = DateUtil.parseDate(closureTable.getField("DEOANNUALCLOSUREFROM").value);
            LocalDate stop = DateUtil.parseDate(closureTable.getField("DEOANNUALCLOSURETO").value);
            // Both bounds count as closed: a date equal to start or stop is inside the closure.
            return date.isBefore(start) || date.isAfter(stop);
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Mirrors findNextWorkingDay backwards from the given date, but checks the app's own opening
     * days instead of the customer's closure table.
     */
    public final LocalDate findPreviousWorkingDay(LocalDate date) throws Exception {
        LocalDate value = date;
        int minRange = customer.getField("CUSEXPOFFSET").asInt();
        int maxRange = customer.getField("CUSDELAIEXPEDATE").asInt();
        value = addBusinessDays(addBusinessDays(value, minRange, -1), maxRange, -1);
        // At most 61 days back are scanned; if none is a working day, the exception is thrown.
        for (int i = 0; i <= 60; i++) {
            if (isWorkingDay(value))
                return value;
            value = value.minusDays(1L);
        }
        throw new Exception(context.getString(R.string.ID_CHANTIERSAVESTOPDEFFECTIVEDATE_INFERIEURNOW));
    }

    public final boolean hasExpiryOrder() {
        String type = order.getField("ORDND2TYPE").asString();
        // Only the two return types listed here count, and only when the order also has an
        // effective expiry date.
        return (type.equals(context.getString(R.string.ID_AVENANTRETOURBLOCAGE)) || type.equals(context.getString(R.string.ID_AVENANTRETOURAFFILIATION))) && getEffectiveExpiryDate() != null;
    }

    public final boolean hasAccessRight() {
        return PermissionChecker.isCurrentCustomer(context, customerNo);
    }

    public final boolean isOrderCancelled() {
        // Any non-zero value marks the order as cancelled.
        return order.getField("ORDCANCELLEDORDER").asInt() != 0;
    }

    /**
     * Close this controller's other data sets and so release their resources.
     */
    @Override
    public void close() {
        // The base class closes first, then each data set owned here is closed and set to null. A
        // second call does nothing, and the next use must rebuild it.
        super.close();
        if (order != null) {
            order.close();
            order = null;
        }
        if (orderLines != null) {
            orderLines.close();
            orderLines = null;
        }
        if (closureTable != null) {
            closureTable.close();
            closureTable = null;
        }
        if (depositLines != null) {
            depositLines.close();
            depositLines = null;
        }
        if (customerTable2 != null) {
            customerTable2.close();
            customerTable2 = null;
        }
        if (deliveryTable != null) {
            deliveryTable.close();
            deliveryTable = null;
        }
        if (orderLineTable != null) {
            orderLineTable.close();
            orderLineTable = null;
        }
        if (lotTable != null) {
            lotTable.close();
            lotTable = null;
        }
        if (articleLineTable2 != null) {
            articleLineTable2.close();
            articleLineTable2 = null;
        }
        if (headerTable != null) {
            headerTable.close();
            headerTable = null;
        }
        if (articleTable2 != null) {
            articleTable2.close();
            articleTable2 = null;
        }
        if (deliveryCustomerData != null) {
            deliveryCustomerData.close();
            deliveryCustomerData = null;
        }
        if (discountTable != null) {
            discountTable.close();
            discountTable = null;
        }
        if (lineTotal != null) {
            lineTotal.close();
            lineTotal = null;
        }
        if (stockTable != null) {
            stockTable.close();
            stockTable = null;
        }
    }

    public final double getTotalOrderAmount(int i) {
        String query = SqlUtil.buildIdQuery(i, "SELECT SUM(ODPTOTALHT) as SUMFID FROM ORDERLINEPRICEDEF INNER JOIN ORDERLINE ON ODLNOORDERLINE= ODPNOORDERLINE AND ODLNOORDER = ODPNOORDER  WHERE ODPDATATYPE= ", " AND ODPNOORDER= ").toString();

        // The four article numbers 9996 to 9999 are left out of the total. Only lines of this
        // order and of the given data type are summed.
        query = query + order.getField("ORDNOORDER").asInt()
                + " AND ODLNOARTICLE <> "
                + 9996
                + " AND ODLNOARTICLE <> "
                + 9999
                + " AND ODLNOARTICLE <> " + 9998
                + " AND ODLNOARTICLE <> " + 9997;
        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(query, null);
        try {
            // SUM over no rows yields SQL NULL; getDouble reads that as 0, the same as the no-row
            // branch.
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the invoice of this order joined to its customer; missing customer number or code
     * come back as empty strings. The caller closes the cursor.
     */
    public final Cursor getInvoicesCursor() {
        String query = "SELECT INVINVOICENUMBER, INVVALIDATE, INVDUEDATE, coalesce(ORDNOCUSTOMER, '') AS ORDNOCUSTOMER, coalesce(CUSCUSTOMERCODE, '') AS CUSCUSTOMERCODE   FROM INVOICE  JOIN ORDERS ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE  JOIN CUSTOMER ON CUSTOMER.CUSNOCUSTOMER = ORDERS.ORDNOCUSTOMER  WHERE INVNOINVOICE = "
                + order.getField("ORDINVOICED").asInt();
        return DatabaseHelper.getDatabase(context).rawQuery(query, null);
    }

    /**
     * A day is open only when its weekday flag in the closure table is 1. A special day also needs
     * DEODELIVONHOLIDAYS set to 1.
     */
    public final boolean isOpenOnDay(LocalDate date) {
        boolean mondayConstraint;
        DayOfWeek day = date.getDayOfWeek();
        mondayConstraint = day == DayOfWeek.MONDAY && closureTable.getField("DEOMONDAY").asInt() == 1;
        boolean tuesdayConstraint = day == DayOfWeek.TUESDAY && closureTable.getField("DEOTUESDAY").asInt() == 1;
        boolean wednesdayConstraint = day == DayOfWeek.WEDNESDAY && closureTable.getField("DEOWEDNESDAY").asInt() == 1;
        boolean thursdayConstraint = day == DayOfWeek.THURSDAY && closureTable.getField("DEOTHURSDAY").asInt() == 1;
        boolean fridayConstraint = day == DayOfWeek.FRIDAY && closureTable.getField("DEOFRIDAY").asInt() == 1;
        boolean saturdayConstraint = day == DayOfWeek.SATURDAY && closureTable.getField("DEOSATURDAY").asInt() == 1;
        boolean sundayConstraint = day == DayOfWeek.SUNDAY && closureTable.getField("DEOSUNDAY").asInt() == 1;
        boolean weekDayConstraint = mondayConstraint || tuesdayConstraint || wednesdayConstraint || thursdayConstraint || fridayConstraint || saturdayConstraint || sundayConstraint;

        boolean acceptsHolidays = closureTable.getField("DEODELIVONHOLIDAYS").asInt() == 1;
        boolean holidayConstraint = !acceptsHolidays && isSpecialDay(date);
        return weekDayConstraint && !holidayConstraint;
    }

    /**
     * Same rule as isOpenOnDay, taken from the application settings instead of the customer's
     * closure table.
     */
    public final boolean isWorkingDay(LocalDate date) {

        DayOfWeek day = date.getDayOfWeek();

        boolean mondayConstraint = day == DayOfWeek.MONDAY && appContext.settings.openOnMonday;
        boolean tuesdayConstraint = day == DayOfWeek.TUESDAY && appContext.settings.openOnTuesday;
        boolean wednesdayConstraint = day == DayOfWeek.WEDNESDAY && appContext.settings.openOnWednesday;
        boolean thursdayConstraint = day == DayOfWeek.THURSDAY && appContext.settings.openOnThursday;
        boolean fridayConstraint = day == DayOfWeek.FRIDAY && appContext.settings.openOnFriday;
        boolean saturdayConstraint = day == DayOfWeek.SATURDAY && appContext.settings.openOnSaturday;
        boolean sundayConstraint = day == DayOfWeek.SUNDAY && appContext.settings.openOnSunday;
        boolean weekDayConstraint = mondayConstraint || tuesdayConstraint || wednesdayConstraint || thursdayConstraint || fridayConstraint || saturdayConstraint || sundayConstraint;

        boolean acceptsHolidays = appContext.settings.openOnHolidays;
        boolean holidayConstraint = !acceptsHolidays && isSpecialDay(date);

        return weekDayConstraint && !holidayConstraint;
    }

    public final Cursor getPaymentsCursor() {
        String query;
        // With the primeur module on, a UNION adds payments linked through ORDERS.ORDNOORDER_BO.
        // That branch has no order filter, and UNION drops duplicate rows.
        if (AppContext.getInstance(context).moduleAccess.primeurPayments.enabled) {
            query = "SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER = " +
                    order.getField("ORDNOORDER").asInt() + " " +
                    "UNION SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM INNER JOIN ORDERS ON ORDERS.ORDNOORDER_BO=PAYMENT.PAYPRIMEUR ";
        } else {
            query = "SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER = " +
                    order.getField("ORDNOORDER").asInt();
        }
        return DatabaseHelper.getDatabase(context).rawQuery(query, null);
    }

    /**
     * Sums payments per payment code over the given order numbers. The caller must close the
     * returned cursor.
     */
    public final Cursor getSummedPayments(ArrayList noOrders) {
        String query;
        if (AppContext.getInstance(context).moduleAccess.primeurPayments.enabled) {
            query = "SELECT SUM(PAYCONTREPARTIE) AS PAYCONTREPARTIE , CPADESIGNATION, SUM(PAYPAYMENTTTCCUR) AS PAYPAYMENTTTCCUR,CPACODEPARAM, SUM(PAYTOTALPAYMENTESP) AS PAYTOTALPAYMENTESP, SUM(PAYRENDUMONNAIE) AS PAYRENDUMONNAIE " +
                    "FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER IN " +
                    AppUtils.toSqlList(noOrders.toArray()) +
                    " GROUP BY CPACODEPARAM " +
                    " UNION SELECT PAYCONTREPARTIE , CPADESIGNATION, PAYPAYMENTTTCCUR,CPACODEPARAM,PAYTOTALPAYMENTESP,PAYRENDUMONNAIE FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM INNER JOIN ORDERS ON ORDERS.ORDNOORDER_BO=PAYMENT.PAYPRIMEUR  GROUP BY CPACODEPARAM ";
        } else {
            query = "SELECT SUM(PAYCONTREPARTIE) AS PAYCONTREPARTIE, CPADESIGNATION, SUM(PAYPAYMENTTTCCUR) AS PAYPAYMENTTTCCUR, CPACODEPARAM, SUM(PAYTOTALPAYMENTESP) AS PAYTOTALPAYMENTESP, SUM(PAYRENDUMONNAIE) AS PAYRENDUMONNAIE " +
                    "FROM PAYMENT INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE = PAYMENTCODE.CPACODEPARAM WHERE PAYNOORDER IN " +
                    AppUtils.toSqlList(noOrders.toArray()) +
                    " GROUP BY CPACODEPARAM ";
        }
        return DatabaseHelper.getDatabase(context).rawQuery(query, null);
    }

    public final boolean isEan128Barcode() {
        // False when no barcode has been set.
        return barcode != null && barcode.barcodeType == BarcodeType2.EAN128;
    }

    public final void initDiscountTable() {
        discountTable = new FilterSet(context);
        discountTable.fields.add(new ColumnDef("SCPCODE", ColumnType.dtfString));
        ColumnUtil.addColumn("SCPDESIGNATION", ColumnType.dtfString, discountTable.fields);
        discountTable.fields.add(new ColumnDef("SCPLIMITTYPE", ColumnType.dtfInteger));
        ColumnUtil.addColumn("SCPMODEOFCALCUL", ColumnType.dtfInteger, discountTable.fields);
        ColumnUtil.addColumn("SCPROUNDUP", ColumnType.dtfInteger, discountTable.fields);
        ColumnUtil.addColumn("SPLCODE", ColumnType.dtfString, discountTable.fields);
        discountTable.fields.add(new ColumnDef("SPLLIMIT", ColumnType.dtfDouble));
        ColumnUtil.addColumn("SPLVALUE", ColumnType.dtfDouble, discountTable.fields);
        ColumnUtil.addColumn("SPLVALUETYPE", ColumnType.dtfString, discountTable.fields);
    }

    public final void initDepositLineTable() {
        depositLines = new FilterSet(context);
        depositLines.tableName = "MVTDEPOSITLINE";
        depositLines.fields.add(new ColumnDef("MDLTYPE", ColumnType.dtfString, false));
        depositLines.fields.add(new ColumnDef("MDLNOOPERATION", ColumnType.dtfInteger, false));
        ColumnUtil.addColumn("MDLCODEPACKAGING", ColumnType.dtfString, depositLines.fields);
        depositLines.fields.add(new ColumnDef("MDLQUANTITYCALC", ColumnType.dtfDouble, false));
        // The _TEMP columns are calculated, not stored and hidden; they hold working values that
        // never reach the database.
        ColumnDef field = new ColumnDef("MDLQUANTITYESTIMATE_TEMP", TypeField.ftCalculated, ColumnType.dtfDouble);
        field.stored = false;
        field.visible = false;
        depositLines.fields.add(field);
        field = new ColumnDef("MDLQUANTITYGETBACK_TEMP", TypeField.ftCalculated, ColumnType.dtfDouble);
        field.stored = false;
        field.visible = false;
        depositLines.fields.add(field);
        ColumnUtil.addScaledColumn("MDLQUANTITYESTIMATE", 2, ColumnType.dtfDouble, depositLines.fields);
        SqlUtil.addScaledField("MDLQUANTITYEFFECTIVE", 2, ColumnType.dtfDouble, false, depositLines.fields);
        ColumnUtil.addScaledColumn("MDLQUANTITYGETBACK", 2, ColumnType.dtfDouble, depositLines.fields);
        SqlUtil.addField("MDLQUANTITYGETBACK_ND2", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLQUANTITY_ND2", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLCOMMENT", ColumnType.dtfString, false, depositLines.fields);
        SqlUtil.addField("MDLNOORDERLOAD", ColumnType.dtfInteger, false, depositLines.fields);
        SqlUtil.addField("MDLHTBASEUPRICE", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLHTBASEUPRICERETURN", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addScaledField("MDLHTCURUPRICE", 2, ColumnType.dtfDouble, true, depositLines.fields);
        SqlUtil.addField("MDLHTCURUPRICERETURN", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLHTBASEPRICE", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLHTBASEPRICERETURN", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addScaledField("MDLHTCURPRICE", 2, ColumnType.dtfDouble, true, depositLines.fields);
        SqlUtil.addField("MDLHTCURPRICERETURN", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLQTYLOADDEPOSIT", ColumnType.dtfDouble, false, depositLines.fields);
        SqlUtil.addField("MDLQTYLOADDEPOSITRETURN", ColumnType.dtfDouble, false, depositLines.fields);
        // Only the listed columns are written on insert. The _ND2 columns and the _TEMP values are
        // excluded.
        depositLines.insertFields = new String[] { "MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING", "MDLQUANTITYCALC", "MDLQUANTITYESTIMATE", "MDLQUANTITYEFFECTIVE", "MDLQUANTITYGETBACK", "MDLCOMMENT", "MDLNOORDERLOAD", "MDLHTBASEUPRICE", "MDLHTBASEUPRICERETURN", "MDLHTCURUPRICE", "MDLHTCURUPRICERETURN", "MDLHTBASEPRICE", "MDLHTBASEPRICERETURN", "MDLHTCURPRICE", "MDLHTCURPRICERETURN", "MDLQTYLOADDEPOSIT", "MDLQTYLOADDEPOSITRETURN" };
        depositLines.updateFields = new String[] { "MDLQUANTITYCALC", "MDLQUANTITYESTIMATE", "MDLQUANTITYEFFECTIVE", "MDLHTCURUPRICE", "MDLQUANTITYGETBACK", "MDLHTCURPRICE", "MDLHTBASEPRICE", "MDLHTBASEPRICERETURN" };
        // Updates find the row by operation number and packaging code; keyFields supplies the old
        // values so a key change still hits the original row.
        depositLines.updateWhere = "MDLNOOPERATION = ? AND MDLCODEPACKAGING = ?";
        depositLines.keyFields = new String[] { "OLD_MDLNOOPERATION", "OLD_MDLCODEPACKAGING" };
        depositLines.listener = new DepotLineListener(this, context, 2);
    }

    public final boolean loadStockByDepot(int articleId, String depot) {
        String query;
        cachedFlag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.SPStockUseCache), false);
        CumulType cumulType = AppContext.getInstance(context).settings.stockCumulType;
        String joinClause = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE ";
        switch (cumulType) {
            case Cumul_type_depot:
            case Cumul_totalisateur_type_depot:
                // Depot cumul types also join DEPOT so rows can be matched by depot type instead
                // of by raw depot code.
                joinClause = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE  LEFT JOIN DEPOT ON LOTSTOCK.STODEPOT = DEPOT.PARTYPEOFDEPOT ";
                break;
        }
        query = "SELECT STODEPOT,  STOSTOCKDISPO, STOSTOCKDISPOEMB_ND2 ,  STOSTOCKDISPOPOTENTIEL, STOSTOCKDISPOPOTENTIELEMB_ND2, STOSTOCKPHYSIQUE, STOSTOCKPHYSIQUEEMB_ND2"
                + " FROM ARTICLE "
                + joinClause
                + " WHERE ARTNOARTICLE = " + articleId
                + " GROUP BY STODEPOT";

        // With the cache preference on, the query becomes one limited to the given depot. The
        // GROUP BY moves after the depot filter so the SQL stays valid.
        if (cachedFlag) {
            // Quotes in the depot code are doubled so they stay inside the SQL literal
            query = SqlUtil.appendTo(depot == null ? null : depot.replace("'", "''"), "'  GROUP BY STODEPOT",
                    new StringBuilder("SELECT STODEPOT,  STOSTOCKDISPO, STOSTOCKDISPOEMB_ND2 ,  STOSTOCKDISPOPOTENTIEL, STOSTOCKDISPOPOTENTIELEMB_ND2, STOSTOCKPHYSIQUE, STOSTOCKPHYSIQUEEMB_ND2 FROM ARTICLE ")
                            .append(joinClause).append(" WHERE ARTNOARTICLE = ").append(articleId).append(" AND STODEPOT =  '"));
        }

        // The stock table is built lazily on first use. Later calls reuse it and reopen it with
        // the new query.
        if (articleTable2 == null) {
            initStockFields();
        }
        articleTable2.open(query);
        LinkedHashMap<String, SortType> sortFields = new LinkedHashMap<>();
        sortFields.put("STODEPOT", SortType.ASC);
        // Rows are sorted by depot before the lookup, so the rows after the moved match stay in
        // depot order.
        articleTable2.sortBy(sortFields);
        int row = 0;
        if (articleTable2.rows.size() > 0) {
            String lookupKey;
            switch (cumulType) {
                case Cumul_type_depot:
                case Cumul_totalisateur_type_depot:
                    lookupKey = getDepotType(depot);
                    row = articleTable2.findFirst(new String[] { "STODEPOT" }, new String[] { lookupKey });
                    break;
                case Cumul_depot:
                case Cumul_totalisateur_depot:
                    row = articleTable2.findFirst(new String[] { "STODEPOT" }, new String[] { depot });
                    break;
            }

            // Move the matching depot row to the top, keeping the order of the others
            if (row > 0) {
                DbRow selected = articleTable2.getRow(row);
                // Shift each earlier row down one slot, from the match back to index 1, so rows
                // 0..row-1 end at 1..row. Example: match at 3 in [A,B,C,D] gives [D,A,B,C] after
                // the move.
                for (int j = row; j >= 1; --j) {
                    DbRow prev = articleTable2.getRow(j - 1);
                    articleTable2.rows.set(j, prev);
                }

                articleTable2.rows.set(0, selected);
            }
        }

        // False only when a lookup ran and found no depot row. An empty result, or a cumul type
        // with no lookup case, leaves row at 0 and returns true.
        return row != -1;
    }

    public final PriceInfo getCreditStatus(int customerNo) {
        double amountLimit;
        double defaultAmount;
        // For the current customer, the ceiling and balance come from the loaded customer row; any
        // other customer is queried, with the balance taken relative to this order.
        if (customerNo == this.customerNo) {
            amountLimit = customer.getField("CUSCEILLING").asDouble();
            defaultAmount = customer.getField("ENCOURS").asDouble();
        } else {
            int orderNo = order.getField("ORDNOORDER").asInt();
            amountLimit = PermissionChecker.queryCustomerCeiling(context, customerNo);
            defaultAmount = PermissionChecker.queryCustomerBalance(context, customerNo, orderNo);
        }

        // A cancelled order is always permitted, with the same ceiling and balance, and skips the
        // permit calculation.
        if (isOrderCancelled()) {
            return new PriceInfo(amountLimit, defaultAmount, ResultType.PERMIT);
        }
        return PermissionChecker.computeOrderPermit(context, customerNo, amountLimit, defaultAmount);
    }
}
