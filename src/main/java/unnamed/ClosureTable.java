/*
 * Loads a store's closure history and the orders of a single closure state into in-memory
 * datasets, and checks whether a state has invoice-related history. The constructor declares the
 * columns of three datasets (states, orders of a period, VAT lines) before any of them is opened,
 * so each query's result columns must match those names. recordClosure and loadPeriodQuery both
 * build SQL from the store number and the context inherited from DatabaseHelper, and recordClosure
 * may add a synthetic row on top of the loaded states. close releases all three datasets.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;

import fr.fendato.android.nd2.Act_StoreClosureHistory;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

public final class ClosureTable extends DatabaseHelper {
    public final int storeNumber;
    public final ClientDataSet vatQuery;
    public final ClientDataSet stateQuery;
    public final ClientDataSet periodQuery;

    public ClosureTable(Act_StoreClosureHistory context, int number) {
        super(context);
        this.storeNumber = number;
        // stateQuery's columns mirror the select list of recordClosure, including the STORENAMEID
        // alias built from store name and state id; the four totals are shown with 2 decimals.
        ClientDataSet cds = new ClientDataSet(context);
        this.stateQuery = cds;
        cds.fields.add(new ColumnDef("SSTIDSTATE", ColumnType.dtfInteger));
        this.stateQuery.fields.add(new ColumnDef("SSTDATEOPEN", ColumnType.dtfDateTime));
        this.stateQuery.fields.add(new ColumnDef("STORENAMEID", ColumnType.dtfString));
        ColumnRegistry.addColumn("SSTDATECLOSE", ColumnType.dtfDateTime, this.stateQuery.fields);
        ColumnRegistry.addColumn("SSTUSER", ColumnType.dtfString, this.stateQuery.fields);
        ColumnRegistry.addColumn("SSTTYPE", ColumnType.dtfString, this.stateQuery.fields);
        ColumnRegistry.addColumn("SSTREPORTSIGNATURE", ColumnType.dtfInteger, this.stateQuery.fields);
        ColumnDef stateTaxExcluded = new ColumnDef("HTTTAXEEXCLUDED", ColumnType.dtfDouble);
        stateTaxExcluded.format = NumberFormatter.ofDecimals(2);
        this.stateQuery.fields.add(stateTaxExcluded);
        ColumnDef stateTaxIncluded = new ColumnDef("HTTTAXEINCLUDED", ColumnType.dtfDouble);
        stateTaxIncluded.format = NumberFormatter.ofDecimals(2);
        this.stateQuery.fields.add(stateTaxIncluded);
        ColumnDef stateSumTaxIncluded = new ColumnDef("HTTSUMTAXEINCLUDED", ColumnType.dtfDouble);
        stateSumTaxIncluded.format = NumberFormatter.ofDecimals(2);
        this.stateQuery.fields.add(stateSumTaxIncluded);
        ColumnDef stateCumulativeTaxIncluded = new ColumnDef("HTTCUMULATIVEPERPETUALTAXEINCLUDED", ColumnType.dtfDouble);
        stateCumulativeTaxIncluded.format = NumberFormatter.ofDecimals(2);
        this.stateQuery.fields.add(stateCumulativeTaxIncluded);
        // periodQuery's columns mirror the select list of loadPeriodQuery, with the four totals
        // shown with 2 decimals.
        ClientDataSet cds2 = new ClientDataSet(context);
        this.periodQuery = cds2;
        ColumnRegistry.addColumn("STOREPERIOD", ColumnType.dtfString, cds2.fields);
        ColumnRegistry.addColumn("ORDNOORDER", ColumnType.dtfInteger, this.periodQuery.fields);
        ColumnDef periodTaxExcluded = new ColumnDef("HTTTAXEEXCLUDED", ColumnType.dtfDouble);
        periodTaxExcluded.format = NumberFormatter.ofDecimals(2);
        this.periodQuery.fields.add(periodTaxExcluded);
        ColumnDef periodTaxIncluded = new ColumnDef("HTTTAXEINCLUDED", ColumnType.dtfDouble);
        periodTaxIncluded.format = NumberFormatter.ofDecimals(2);
        this.periodQuery.fields.add(periodTaxIncluded);
        ColumnDef periodSumTaxIncluded = new ColumnDef("HTTSUMTAXEINCLUDED", ColumnType.dtfDouble);
        periodSumTaxIncluded.format = NumberFormatter.ofDecimals(2);
        this.periodQuery.fields.add(periodSumTaxIncluded);
        ColumnDef periodCumulativeTaxIncluded = new ColumnDef("HTTCUMULATIVEPERPETUALTAXEINCLUDED", ColumnType.dtfDouble);
        periodCumulativeTaxIncluded.format = NumberFormatter.ofDecimals(2);
        this.periodQuery.fields.add(periodCumulativeTaxIncluded);
        ColumnRegistry.addColumn("CUSNOCUSTOMER", ColumnType.dtfInteger, this.periodQuery.fields);
        ColumnRegistry.addColumn("CUSTOMER_LONGNAME", ColumnType.dtfString, this.periodQuery.fields);
        this.periodQuery.fields.add(new ColumnDef("ORDINVOICED", ColumnType.dtfString));
        // vatQuery holds VAT lines: id, code, rate and the excluded, tax and included amounts,
        // with every double declared with the same size argument 2.
        ClientDataSet cds3 = new ClientDataSet(context);
        this.vatQuery = cds3;
        ColumnRegistry.addColumn("HTVVATID", ColumnType.dtfInteger, cds3.fields);
        ColumnRegistry.addColumn("HTVVATCODE", ColumnType.dtfString, this.vatQuery.fields);
        ClientDataSet subject4 = this.vatQuery;
        subject4.fields.add(new ColumnDef("HTVVATRATE", 2, ColumnType.dtfDouble));
        ColumnRegistry.addColumnWithSize("HTVTAXEEXCLUDED", 2, ColumnType.dtfDouble, this.vatQuery.fields);
        ColumnRegistry.addColumnWithSize("HTVTAXEAMOUNT", 2, ColumnType.dtfDouble, this.vatQuery.fields);
        ColumnRegistry.addColumnWithSize("HTVTAXEINCLUDED", 2, ColumnType.dtfDouble, this.vatQuery.fields);
    }

    @Override // unnamed.DatabaseHelper
    public final void close() {
        ClientDataSet clientDataSet = this.stateQuery;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
        ClientDataSet clientDataSet2 = this.periodQuery;
        if (clientDataSet2 != null) {
            clientDataSet2.close();
        }
        ClientDataSet clientDataSet3 = this.vatQuery;
        if (clientDataSet3 != null) {
            clientDataSet3.close();
        }
    }

    /**
     * Loads into stateQuery the states of this store for one closure type, newest id first, and
     * adds a pending row for the period in progress when targetDate falls in the same period as
     * the store's latest state. The filter narrows by the target date's granularity: ANNUALLY
     * matches every yearly state, MONTHLY the year of targetDate (pattern yyyy), DAILY its year
     * and month (yyyy-MM), and SESSION its exact day (yyyy-MM-dd). For DAILY, only daily states
     * opened in the same month of the same year as targetDate are listed.
     */
    public final void recordClosure(ClosureType2 type, LocalDate targetDate) {
        Context context = this.context;
        int storeId = this.storeNumber;
        String filter;
        if (type == ClosureType2.ANNUALLY) {
            filter = SqlBuilder.join(" HTTTYPE='", context.getString(R.string.YEARLY), "'");
        } else if (type == ClosureType2.MONTHLY) {
            filter = SqlBuilder.startQuery(" HTTTYPE='", context.getString(R.string.MONTHLY), "' AND strftime('%Y',SSTDATEOPEN) = '")
                    .append(DateUtils.formatDate(targetDate, "yyyy")).append("' ").toString();
        } else if (type == ClosureType2.DAILY) {
            filter = SqlBuilder.startQuery(" HTTTYPE='", context.getString(R.string.DAILY), "' AND strftime('%Y-%m',SSTDATEOPEN) = '")
                    .append(DateUtils.formatDate(targetDate, "yyyy-MM")).append("' ").toString();
        } else if (type == ClosureType2.SESSION) {
            filter = SqlBuilder.startQuery(" HTTTYPE='", context.getString(R.string.SESSION), "' AND strftime('%Y-%m-%d',SSTDATEOPEN) = '")
                    .append(DateUtils.formatDate(targetDate, "yyyy-MM-dd")).append("' ").toString();
        } else {
            // Any other type goes to ThrowHelper.throwIllegalArgument, and nothing is queried or
            // loaded.
            ThrowHelper.throwIllegalArgument("Type de clôture inconnu");
            return;
        }
        String query = "SELECT SSTIDSTATE, SSTDATEOPEN, SSTDATECLOSE, SSTUSER, SSTTYPE, SSTREPORTSIGNATURE, HTTTAXEEXCLUDED, HTTTAXEINCLUDED, HTTSUMTAXEINCLUDED,  HTTCUMULATIVEPERPETUALTAXEINCLUDED,  (SSTSTORENAME ||'-'|| SSTIDSTATE) AS STORENAMEID  FROM STORESTATE  INNER JOIN STOREHUGETOTAL ON HTTIDSTATE = SSTIDSTATE  WHERE " + filter + " AND SSTNOSOCAUX = " + storeId + " ORDER BY SSTIDSTATE DESC";
        ClientDataSet cds = this.stateQuery;
        cds.open(query);
        // Opening time of the store's most recent state, by highest SSTIDSTATE; it keeps the
        // current time when the store has no state at all.
        LocalDateTime lastClosure = LocalDateTime.now();
        String lastOpenQuery = ColumnRegistry.concat(storeId, "SELECT SSTDATEOPEN FROM STORESTATE  WHERE SSTNOSOCAUX = ", " ORDER BY SSTIDSTATE DESC LIMIT 1");
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(lastOpenQuery, null);
        if (cursor.moveToFirst()) {
            lastClosure = DateUtils.parseDateTime(cursor.getString(cursor.getColumnIndex("SSTDATEOPEN")));
        }
        cursor.close();
        // Only add a pending line when the selected period is the current one
        if (type == ClosureType2.ANNUALLY || (type == ClosureType2.MONTHLY && Objects.equals(DateUtils.formatDate(targetDate, "yyyy"), DateUtils.formatDateTime(lastClosure, "yyyy"))) || ((type == ClosureType2.DAILY && Objects.equals(DateUtils.formatDate(targetDate, "yyyy-MM"), DateUtils.formatDateTime(lastClosure, "yyyy-MM"))) || (type == ClosureType2.SESSION && Objects.equals(DateUtils.formatDate(targetDate, "yyyy-MM-dd"), DateUtils.formatDateTime(lastClosure, "yyyy-MM-dd"))))) {
            // The pending row is inserted before row 0, so it heads the list just as the newest
            // state does in descending order. ANNUALLY always gets such a row, with no date
            // comparison.
            cds.moveTo(0);
            cds.insertBefore();
            if (type == ClosureType2.SESSION) {
                // A session row takes the id of the current state. Other types use
                // Integer.MAX_VALUE, the largest int, which stays above every real id in the
                // descending order.
                cds.getField("SSTIDSTATE").setAsInteger(ExportHelper.getCurrentStateId(context));
            } else {
                cds.getField("SSTIDSTATE").setAsInteger(Integer.MAX_VALUE);
            }
            cds.getField("SSTTYPE").setAsString(type.name());
            // Only id, type, opening date and signature are set here on the pending row; its
            // totals and closing fields are not filled in.
            cds.getField("SSTDATEOPEN").setAsDateTime(lastClosure);
            cds.getField("SSTREPORTSIGNATURE").setAsInteger(3);
            cds.save(true);
        }
    }

    /**
     * Lists the orders of one state in periodQuery through a UNION of two selects. The first takes
     * orders recorded in STOREHISTO under the order operation for this store, skips internal
     * orders, and fills totals and invoice number with 'NF'. The second takes invoiced orders
     * linked to the state through STOREHUGETOTAL, with real totals and invoice number, and filters
     * on the state id only. In SQLite the trailing GROUP BY ORDNOORDER belongs to the second
     * select alone. UNION drops only identical rows, so an order found by both branches appears
     * twice, once with 'NF' values.
     */
    public final void loadPeriodQuery(int stateId) {
        Context context = this.context;
        // Customer name joins company, last and first name with spaces; coalesce turns a missing
        // part into an empty string, so a single null does not null the whole name.
        StringBuilder sb = new StringBuilder(" SELECT strftime('%H:%M', ORDENTRYDATE) AS STOREPERIOD, ORDNOORDER, CUSNOCUSTOMER,  'NF' AS HTTTAXEEXCLUDED ,  'NF' AS HTTTAXEINCLUDED , 'NF' AS HTTSUMTAXEINCLUDED, 'NF' AS HTTCUMULATIVEPERPETUALTAXEINCLUDED,  coalesce(CUSSOCIALREASON, '') || ' ' || coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') AS CUSTOMER_LONGNAME,  'NF' AS ORDINVOICED  FROM STORESTATE  INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE  INNER JOIN ORDERS ON SHIIDOPERATION = ORDNOORDER AND SHIOPERATION='");
        sb.append(context.getString(R.string.mobilStoreOperation_Order));
        sb.append("'  INNER JOIN CUSTOMER ON ORDNOCUSTOMER = CUSNOCUSTOMER  WHERE SSTIDSTATE = ");
        sb.append(stateId);
        sb.append(" AND SSTNOSOCAUX = ");
        sb.append(this.storeNumber);
        sb.append(" AND ORDND2TYPE <> '");
        sb.append(context.getString(R.string.INTERNAL_ORDER));
        sb.append("'  UNION  SELECT strftime('%H:%M', ORDENTRYDATE) AS STOREPERIOD, ORDNOORDER, CUSNOCUSTOMER,  HTTTAXEEXCLUDED,  HTTTAXEINCLUDED, HTTSUMTAXEINCLUDED, HTTCUMULATIVEPERPETUALTAXEINCLUDED , coalesce(CUSSOCIALREASON, '') || ' ' || coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') AS CUSTOMER_LONGNAME,  INVINVOICENUMBER AS ORDINVOICED  FROM INVOICE  INNER JOIN ORDERS ON ORDINVOICED = INVNOINVOICE  INNER JOIN STOREHUGETOTAL ON STOREHUGETOTAL.HTTNOINVOICE = INVNOINVOICE  INNER JOIN STORESTATE ON SSTIDSTATE = HTTIDSTATE  INNER JOIN CUSTOMER ON INVNOCUSTOMER = CUSNOCUSTOMER  WHERE SSTIDSTATE = ");
        sb.append(stateId);
        sb.append(" GROUP BY ORDNOORDER ");
        this.periodQuery.open(sb.toString());
    }

    /**
     * Returns true when at least one STOREHISTO row of this state has an operation in the IN list,
     * whose names come from string resources appended by ColumnHelper.appendResources; LIMIT 1
     * stops at the first match.
     */
    public final boolean hasHistory(int stateId) {
        StringBuilder builder = SqlBuilder.startBuilder(stateId, "SELECT 1 FROM STOREHISTO  WHERE SHIIDSTATE = ", " AND SHIOPERATION IN ('");
        Context context = this.context;
        ColumnHelper.appendResources(context, 2132019819, builder, "', '", R.string.INVOICE);
        builder.append("') LIMIT 1");
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(builder.toString(), null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
