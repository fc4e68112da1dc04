/*
 * Loads orders for a list into an in-memory ORDERS data set and answers questions about the rows
 * the user has checked. The constructor defines the data set's columns, which match the aliases of
 * loadOrders' SELECT. loadOrders pages rows in 100 at a time. getCheckedOrderNumbers and
 * allStatusesChecked read the CheckBoxOrder flag, which the query loads as '0' on every row.
 * getPaymentCode queries the database directly and does not touch the data set.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.content.res.Resources;
import android.database.Cursor;

import java.util.ArrayList;

public final class OrdersModel extends DatabaseHelper {
    public OrderFilterFragment.OrderType mode;
    public String filter = "";
    public final ClientDataSet dataSet;
    public final Resources resources;
    public final SessionManager helper;

    public OrdersModel(androidx.fragment.app.FragmentActivity context) {
        super(context);
        this.dataSet = new ClientDataSet(context);
        this.dataSet.tableName = "ORDERS";
        // Row deletes bind the value of the OLD_ORDNOORDER field to the ORDNOORDER = ?
        // placeholder.
        this.dataSet.deleteWhere = "ORDNOORDER = ?";
        this.dataSet.deleteKeyFields = new String[]{"OLD_ORDNOORDER"};
        // CheckBoxOrder holds the user's selection; the query selects the constant '0' into it for
        // every row it loads.
        this.dataSet.fields.add(new ColumnDef("CheckBoxOrder", ColumnType.dtfBoolean));
        this.dataSet.fields.add(new ColumnDef("ORDNOORDER", ColumnType.dtfInteger, false));
        ColumnRegistry.addColumn("ORDNOORDER_BO", ColumnType.dtfInteger, false, this.dataSet.fields);
        ColumnRegistry.addColumn("ORDNOCUSTOMER", ColumnType.dtfInteger, false, this.dataSet.fields);
        ColumnRegistry.addColumn("ORDINVOICED", ColumnType.dtfInteger, false, this.dataSet.fields);
        ColumnRegistry.addColumn("INVINVOICENUMBER", ColumnType.dtfInteger, false, this.dataSet.fields);
        this.dataSet.fields.add(new ColumnDef("ORDENTRYDATE", ColumnType.dtfDateTime));
        this.dataSet.fields.add(new ColumnDef("CUSTUMERLONGNAME", ColumnType.dtfString));
        this.dataSet.fields.add(new ColumnDef("ORDCREATOR", ColumnType.dtfString, new FormatRule(1)));
        // The quantity and package totals use the decimal count from
        // StringUtils3.getQuantityDecimals, while the money columns below use 2.
        int decimals = StringUtils3.getQuantityDecimals(context);
        this.dataSet.fields.add(new ColumnDef("ORDTOTALQUANTITY", decimals, ColumnType.dtfDouble));
        ColumnRegistry.addFieldWithType("ORDTOTALPACKAGE", decimals, ColumnType.dtfDouble, this.dataSet.fields);
        ColumnRegistry.addColumnWithSize("ORDTTCTOTAL", 2, ColumnType.dtfDouble, true, this.dataSet.fields);
        ColumnRegistry.addColumnWithSize("ORDHTTOTAL", 2, ColumnType.dtfDouble, true, this.dataSet.fields);
        ColumnRegistry.addField("ORDSTATUS", ColumnType.dtfInteger, this.dataSet.fields);
        this.dataSet.fields.add(new ColumnDef("ORDEXPORTDATE", ColumnType.dtfDate));
        ColumnRegistry.addColumnWithSize("ORDBALANCE", 2, ColumnType.dtfDouble, true, this.dataSet.fields);
        ColumnRegistry.addField("ORDND2TYPE", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addField("DEOORDRETOURNEE", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addField("ORDTYPE", ColumnType.dtfString, this.dataSet.fields);
        this.dataSet.fields.add(new ColumnDef("ORDNOSOCAUX", ColumnType.dtfInteger, new CustomerCodeDefault(this, 2)));
        ClientDataSet baseDataClass = this.dataSet;
        baseDataClass.listener = new ItemStepHandler(this, context, 1);
        baseDataClass.fields.add(new ColumnDef("NO_LABEL_COMMANDE", TypeField.ftInternal, ColumnType.dtfString, new TelQuantity0Calculator(this, 2)));
        ColumnRegistry.addField("ORDSHARETREATEDBY", ColumnType.dtfString, this.dataSet.fields);
        ColumnRegistry.addField("ORDSHARETREATEDDATE", ColumnType.dtfDateTime, this.dataSet.fields);
        ColumnRegistry.addColumnWithSize("TOTALCONSIGNE", 2, ColumnType.dtfDouble, true, this.dataSet.fields);
        // Delivery_Date_Week is a calculated field, so the SELECT has no column for it.
        this.dataSet.fields.add(new ColumnDef("Delivery_Date_Week", TypeField.ftCalculated, ColumnType.dtfString));
        ColumnRegistry.addColumn("ORDDELIVERYDATE", ColumnType.dtfDate, false, this.dataSet.fields);
        ColumnRegistry.addColumn("ORDDELIVERYWEEK", ColumnType.dtfInteger, false, this.dataSet.fields);
        ColumnRegistry.addField("ORDMVTSTOCKEXPORTED", ColumnType.dtfInteger, this.dataSet.fields);
        this.dataSet.listener = new OrderNumberFiller(this, context);
        this.resources = context.getResources();
        this.helper = SessionManager.getInstance(context);
    }

    @Override
    public final void close() {
        ClientDataSet baseDataClass = this.dataSet;
        if (baseDataClass != null) {
            baseDataClass.close();
        }
    }

    /**
     * whereClause is appended as is after the joins, so it must start with its own WHERE or AND. Returns
     * how many rows this page added.
     */
    public final int loadOrders(String whereClause, OrderFilterFragment.OrderType orderType, boolean reset) {
        ClientDataSet baseDataClass = this.dataSet;
        // With reset, the data set is emptied, so paging restarts at offset 0. Without it, new
        // rows are appended after those already loaded.
        if (reset) {
            baseDataClass.clear();
        }
        // size serves as both the LIMIT offset and the baseline for the return value. For example,
        // with 100 rows already loaded and 37 more found, the query uses LIMIT 100,100 and the
        // method returns 37.
        int size = baseDataClass.records.size();
        StringBuilder sb = new StringBuilder();
        // The subquery adds up the deposit-line prices for the order whose MDLTYPE equals the
        // MouvementCautionContenant string resource, and returns the sum as TOTALCONSIGNE.
        sb.append("SELECT ORDCREATOR, '0' as CheckBoxOrder,ORDINVOICED,INVINVOICENUMBER,ORDNOSOCAUX,ORDTYPE, ORDSHARETREATEDBY, ORDSHARETREATEDDATE,  DEOORDRETOURNEE, ORDEXPORTDATE,ORDNOORDER,ORDNOORDER_BO,ORDBALANCE, ORDNOCUSTOMER,ORDDELIVERYDATE, ORDSTATUS, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME, ORDTOTALQUANTITY,ORDTOTALPACKAGE,ORDHTTOTAL,coalesce(ORDTTCTOTAL, '') as ORDTTCTOTAL, ORDENTRYDATE, ORDND2TYPE, ORDDELIVERYWEEK, ORDMVTSTOCKEXPORTED,   (SELECT SUM(coalesce(MDLHTCURPRICE, 0)) FROM MVTDEPOSITLINE WHERE ORDNOORDER = MDLNOOPERATION AND MDLTYPE = '");
        String columns = MessageFormatter.appendResource(this.context, R.string.MouvementCautionContenant, sb, "') AS TOTALCONSIGNE ");
        // Store history needs SSTSTATE and SHIIDOPERATION in the select list; the joins that
        // supply them are added further down.
        if (orderType == OrderFilterFragment.OrderType.MobilStore) {
            columns = columns.concat(",SSTSTATE,SHIIDOPERATION ");
        }
        String sql = columns.concat(" FROM ORDERS  INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN DELIVERYORDER on ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER LEFT JOIN INVOICE ON INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED");
        // An inner join on ORDERLINE keeps only orders that have at least one line. It repeats
        // each order once per line, and GROUP BY ORDNOORDER folds those copies back into one row.
        if (orderType == OrderFilterFragment.OrderType.MobilOrder) {
            sql = sql.concat(" INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER");
        }
        if (orderType == OrderFilterFragment.OrderType.MobilStore) {
            // A store history row matches either the order itself, or the order's invoice through
            // the invoice number and INVNOSOCAUX. Each branch takes its operation type from a
            // string resource.
            StringBuilder builder = SqlBuilder.newBuilder(sql, " INNER JOIN STOREHISTO on      ((ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION='");
            ColumnHelper.appendResources(this.resources, R.string.TypeOperationCommande, builder,
                    "')     OR (SHIIDOPERATION=INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX AND SHIOPERATION='",
                    R.string.TypeOperationFactureAvoir);
            builder.append("')) INNER JOIN STORESTATE on STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE");
            sql = builder.toString();
        }
        // An empty whereClause leaves the query unfiltered.
        if (!whereClause.isEmpty()) {
            sql = sql + whereClause;
        }
        // Sorts by newest delivery date first and then by order number descending. Because there
        // is one row per order number, the order is total, so paging offsets stay consistent from
        // one call to the next.
        String query = (sql + " GROUP BY ORDNOORDER") + " ORDER BY ORDDELIVERYDATE DESC, ORDNOORDER DESC";
        // SQLite's LIMIT offset,count form fetches at most 100 rows, starting after the rows
        // already loaded.
        baseDataClass.fillFromSql(query + " LIMIT " + size + ",100");
        return baseDataClass.records.size() - size;
    }

    public final String getPaymentCode(String designation) {
        String code;
        // The designation is a bound parameter. The method returns "" when no row matches, and the
        // first row's code when several match.
        Cursor rawQuery = DatabaseProvider.getDatabase(this.context).rawQuery("SELECT  CPACODEPARAM FROM PAYMENTCODE WHERE CPADESIGNATION = ?", new String[]{String.valueOf(designation)});
        try {
            if (rawQuery.moveToFirst()) {
                code = rawQuery.getString(rawQuery.getColumnIndex("CPACODEPARAM"));
            } else {
                code = "";
            }
            return code;
        } finally {
            // The cursor is closed in finally, even if reading the column throws.
            rawQuery.close();
        }
    }

    /**
     * Walks every row from the first and leaves the data set's cursor after the last row. The
     * order numbers are returned in data set order.
     */
    public final ArrayList getCheckedOrderNumbers() {
        ArrayList orderNumbers = new ArrayList();
        ClientDataSet baseDataClass = this.dataSet;
        baseDataClass.moveTo(0);
        while (!baseDataClass.isAfterLast()) {
            if (baseDataClass.getField("CheckBoxOrder").asBoolean()) {
                orderNumbers.add(baseDataClass.getField("ORDNOORDER").getValue());
            }
            baseDataClass.moveNext();
        }
        return orderNumbers;
    }

    /**
     * Returns true unless some row with ORDSTATUS 0 is unchecked. Rows with any other status are
     * ignored: for example, (status 0, checked) and (status 1, unchecked) give true. An empty data
     * set, or an exception while reading a field, also ends in true.
     */
    public final boolean allStatusesChecked() {
        try {
            for (CursorRecord cursorRecord : (ArrayList<CursorRecord>) this.dataSet.records) {
                if (cursorRecord.findField("ORDSTATUS").asInt() == 0 && !cursorRecord.findField("CheckBoxOrder").asBoolean()) {
                    return false;
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
