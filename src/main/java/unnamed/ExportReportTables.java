/*
 * Loads one company's invoices, orders, payments, till closings, print log, system log and company
 * details for an inclusive date range into twelve ClientDataSet objects. The constructor only
 * declares each dataset's fields, with types and decimal scales, and then reads two identifiers:
 * the database id from DBMETADATA and the installation id. fillTables then opens each dataset on
 * its own SELECT, built by string concatenation from those identifiers, the formatted dates and
 * socAuxNumber. Invoice-based sets are filtered by invoice creation date and company number,
 * till-closing sets by closed state and opening date, and the society set by company number alone.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Holds the twelve datasets as public final fields, so callers read them directly once fillTables
 * has run. Until then each dataset has only its field list and no rows. The context used in
 * fillTables is the field inherited from DatabaseHelper.
 */
public final class ExportReportTables extends DatabaseHelper {
    /**
     * Invoices of socAuxNumber created within the date range; the same invoice filter, reached
     * through joins, restricts the print log, VAT totals, orders, order lines, line prices and
     * payments.
     */
    public final ClientDataSet invoiceTable;
    /**
     * Print log entries whose LPRIDENT equals the number of an invoice that passes the invoice
     * filter.
     */
    public final ClientDataSet logPrintTable;
    public final ClientDataSet orderLinePriceTable;
    public final ClientDataSet orderLineTable;
    public final ClientDataSet ordersTable;
    public final ClientDataSet paymentTable;
    public final ClientDataSet societyTable;
    /**
     * VAT breakdown rows attached to the till totals of closed store states in the range.
     */
    public final ClientDataSet storeHtVatTable;
    /**
     * Till total rows whose state is closed and opened within the range.
     */
    public final ClientDataSet storeHugeTotalTable;
    /**
     * Store state rows in the closed state whose opening date falls in the range.
     */
    public final ClientDataSet storeStateTable;
    public final ClientDataSet systemLogTable;
    public final ClientDataSet tvaTotalTable;
    /**
     * Read once in the constructor; fillTables writes it as a quoted literal into every IDBASE
     * column it selects.
     */
    public final String databaseId;
    /**
     * Upper bound, inclusive: it is compared with "<=" against DATE() of the stored timestamps.
     */
    public final LocalDate endDate;
    /**
     * Taken from StringUtils3.getTabletId; used as the IDTAB literal in every set except store
     * state, which uses the store name, and society, which has no such column.
     */
    public final String installationId;
    /**
     * Lower bound, inclusive; formatted as yyyy-MM-dd before being compared with DATE() of the
     * stored creation or opening date.
     */
    public final LocalDate startDate;
    /**
     * Compared with INVNOSOCAUX, SSTNOSOCAUX, HTTNOSOCAUX and SOCNOSOCIETY, so the same number
     * selects both the transactions and the company row.
     */
    public final int socAuxNumber;

    /**
     * Declares the field lists and reads the database id with one query, but loads no dataset
     * rows; fillTables must be called afterwards to fill them.
     */
    public ExportReportTables(Context context, int socAuxNumber, LocalDate startDate, LocalDate endDate) {
        super(context);
        this.socAuxNumber = socAuxNumber;

        this.startDate = startDate;
        this.endDate = endDate;

        // Each block below follows one pattern: create a dataset, take its fields list, append
        // definitions whose names match the column aliases of the corresponding SELECT in
        // fillTables, then publish the dataset in its final field.
        ClientDataSet logPrintTable = new ClientDataSet(context);
        ArrayList<ColumnDef> lprColumns = logPrintTable.fields;

        // The first two definitions are built directly and the rest go through
        // ColumnRegistry.addColumn, but all of them land in the same lprColumns list. This IDTAB
        // and IDBASE pair is filled from the installation id and database id literals.
        lprColumns.add(new ColumnDef("LPRIDTAB", ColumnType.dtfString));
        lprColumns.add(new ColumnDef("LPRIDBASE", ColumnType.dtfInteger));
        ColumnRegistry.addColumn("LPRNOLOGPRINT", ColumnType.dtfInteger, lprColumns);
        ColumnRegistry.addColumn("LPRIDENT", ColumnType.dtfInteger, lprColumns);
        ColumnRegistry.addColumn("LPRTYPEREPORT", ColumnType.dtfString, lprColumns);
        ColumnRegistry.addColumn("LPRPRINTERNAME", ColumnType.dtfString, lprColumns);
        ColumnRegistry.addColumn("LPRDATE", ColumnType.dtfString, lprColumns);
        ColumnRegistry.addColumn("LPRUSER", ColumnType.dtfString, lprColumns);
        ColumnRegistry.addColumn("LPRNUMBER", ColumnType.dtfInteger, lprColumns);
        // The query fills this column from LPRROWSIGNATURE through an alias, so the name declared
        // here must stay LPRSIGNATURE.
        ColumnRegistry.addColumn("LPRSIGNATURE", ColumnType.dtfString, lprColumns);
        ColumnRegistry.addColumn("LPRREPORTSIGNATURE", ColumnType.dtfInteger, lprColumns);
        this.logPrintTable = logPrintTable;

        ClientDataSet invoiceTable = new ClientDataSet(context);
        ArrayList<ColumnDef> invColumns = invoiceTable.fields;

        ColumnRegistry.addColumn("INVIDTAB", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVIDBASE", ColumnType.dtfInteger, invColumns);
        ColumnRegistry.addColumn("INVNOINVOICE", ColumnType.dtfInteger, invColumns);
        ColumnRegistry.addColumn("INVNOSOCAUX", ColumnType.dtfInteger, invColumns);
        ColumnRegistry.addColumn("INVSOCNOSIRET", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVINVOICENUMBER", ColumnType.dtfInteger, invColumns);
        ColumnRegistry.addColumn("INVNOCUSTOMER", ColumnType.dtfInteger, invColumns);
        ColumnRegistry.addColumn("INVCREATIONDATE", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVVALIDATE", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVCREATOR", ColumnType.dtfString, invColumns);
        // Built directly with scale 2, the same scale given through addScaledColumn to the other
        // invoice amounts, so each amount keeps two decimals, for example 12.34.
        invColumns.add(new ColumnDef("INVHTTOTAL", 2, ColumnType.dtfDouble));
        ColumnRegistry.addScaledColumn("INVTVATOTAL", 2, ColumnType.dtfDouble, invColumns);
        ColumnRegistry.addScaledColumn("INVTTCTOTAL", 2, ColumnType.dtfDouble, invColumns);
        ColumnRegistry.addScaledColumn("INVDEPOSITTOTALBASE", 2, ColumnType.dtfDouble, invColumns);
        ColumnRegistry.addScaledColumn("INVDEPOSITTOTALBASERETURN", 2, ColumnType.dtfDouble, invColumns);
        ColumnRegistry.addColumn("INVCURRENCY", ColumnType.dtfString, invColumns);
        ColumnRegistry.addScaledColumn("INVCURRENCYRATE", 2, ColumnType.dtfDouble, invColumns);
        ColumnRegistry.addColumn("INVNAME", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVFIRSTNAME", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVSOCIALREASON", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVADDRESS1", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVADDRESS2", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVZIPCODE", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVCITY", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVCOUNTRY", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVTVAIDENT", ColumnType.dtfString, invColumns);
        ColumnRegistry.addColumn("INVSIGNATURE", ColumnType.dtfString, invColumns);
        // A string signature and an integer report signature close this set, the same pairing as
        // in the print log, store state, till total and system log sets.
        ColumnRegistry.addColumn("INVREPORTSIGNATURE", ColumnType.dtfInteger, invColumns);
        this.invoiceTable = invoiceTable;

        ClientDataSet tvaTotalTable = new ClientDataSet(context);
        ArrayList<ColumnDef> ttiColumns = tvaTotalTable.fields;

        ColumnRegistry.addColumn("TTIIDTAB", ColumnType.dtfString, ttiColumns);
        ColumnRegistry.addColumn("TTIIDBASE", ColumnType.dtfInteger, ttiColumns);
        ColumnRegistry.addColumn("TTINOINVOICE", ColumnType.dtfInteger, ttiColumns);
        ColumnRegistry.addColumn("TTITVACODE", ColumnType.dtfString, ttiColumns);
        // Rates get scale 2 like the amounts, so a rate is held as, for example, 20.00.
        ColumnRegistry.addScaledColumn("TTITVARATE", 2, ColumnType.dtfDouble, ttiColumns);
        ColumnRegistry.addColumn("TTITVACOUNTRY", ColumnType.dtfString, ttiColumns);
        ColumnRegistry.addScaledColumn("TTITOTALHT", 2, ColumnType.dtfDouble, ttiColumns);
        ColumnRegistry.addScaledColumn("TTITOTALTVA", 2, ColumnType.dtfDouble, ttiColumns);
        ColumnRegistry.addScaledColumn("TTITOTALTTC", 2, ColumnType.dtfDouble, ttiColumns);
        this.tvaTotalTable = tvaTotalTable;

        ClientDataSet storeStateTable = new ClientDataSet(context);
        ArrayList<ColumnDef> sstColumns = storeStateTable.fields;

        ColumnRegistry.addColumn("SSTIDTAB", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTIDBASE", ColumnType.dtfInteger, sstColumns);
        // Key of a closing; till total rows point back to it through HTTIDSTATE, and fillTables
        // joins on that link.
        ColumnRegistry.addColumn("SSTIDSTATE", ColumnType.dtfInteger, sstColumns);
        ColumnRegistry.addColumn("SSTNOSOCAUX", ColumnType.dtfInteger, sstColumns);
        ColumnRegistry.addColumn("SSTSOCNOSIRET", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTTYPE", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTDATEOPEN", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTDATECLOSE", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTEXECUTIONDATE", ColumnType.dtfString, sstColumns);
        // An integer flag, copied as stored.
        ColumnRegistry.addColumn("SSTGROUPEDBYSTORESTATE", ColumnType.dtfInteger, sstColumns);
        ColumnRegistry.addColumn("SSTUSER", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTSIGNATURE", ColumnType.dtfString, sstColumns);
        ColumnRegistry.addColumn("SSTREPORTSIGNATURE", ColumnType.dtfInteger, sstColumns);
        this.storeStateTable = storeStateTable;

        ClientDataSet storeHugeTotalTable = new ClientDataSet(context);
        ArrayList<ColumnDef> httColumns = storeHugeTotalTable.fields;

        ColumnRegistry.addColumn("HTTIDTAB", ColumnType.dtfString, httColumns);
        ColumnRegistry.addColumn("HTTIDBASE", ColumnType.dtfInteger, httColumns);
        // Key of a till total row; VAT breakdown rows point to it through HTVVATID.
        ColumnRegistry.addColumn("HTTID", ColumnType.dtfInteger, httColumns);
        ColumnRegistry.addColumn("HTTTYPE", ColumnType.dtfString, httColumns);
        ColumnRegistry.addColumn("HTTNOSOCAUX", ColumnType.dtfInteger, httColumns);
        ColumnRegistry.addColumn("HTTNUMBER", ColumnType.dtfInteger, httColumns);
        ColumnRegistry.addColumn("HTTNOINVOICE", ColumnType.dtfInteger, httColumns);
        ColumnRegistry.addColumn("HTTIDSTATE", ColumnType.dtfInteger, httColumns);
        ColumnRegistry.addScaledColumn("HTTTAXEEXCLUDED", 2, ColumnType.dtfDouble, httColumns);
        ColumnRegistry.addScaledColumn("HTTTAXEINCLUDED", 2, ColumnType.dtfDouble, httColumns);
        ColumnRegistry.addScaledColumn("HTTSUMTAXEINCLUDED", 2, ColumnType.dtfDouble, httColumns);
        // Filled from HTTCUMULATIVEPERPETUALTAXEINCLUDED through an alias in the query, so the
        // declared name differs from the stored column.
        ColumnRegistry.addScaledColumn("HTTSUMPERPETUALTAXEINCLUDED", 2, ColumnType.dtfDouble, httColumns);
        ColumnRegistry.addColumn("HTTCREATIONDATE", ColumnType.dtfString, httColumns);
        ColumnRegistry.addColumn("HTTSIGNATURE", ColumnType.dtfString, httColumns);
        ColumnRegistry.addColumn("HTTREPORTSIGNATURE", ColumnType.dtfInteger, httColumns);
        this.storeHugeTotalTable = storeHugeTotalTable;

        ClientDataSet storeHtVatTable = new ClientDataSet(context);
        ArrayList<ColumnDef> htvColumns = storeHtVatTable.fields;

        ColumnRegistry.addColumn("HTVIDTAB", ColumnType.dtfString, htvColumns);
        ColumnRegistry.addColumn("HTVIDBASE", ColumnType.dtfInteger, htvColumns);
        // Carries the HTTID of the parent till total. This set has no state or company column, so
        // its rows link to a closing only through this id.
        ColumnRegistry.addColumn("HTVVATID", ColumnType.dtfInteger, htvColumns);
        ColumnRegistry.addColumn("HTVVATCODE", ColumnType.dtfString, htvColumns);
        ColumnRegistry.addScaledColumn("HTVVATRATE", 2, ColumnType.dtfDouble, htvColumns);
        ColumnRegistry.addScaledColumn("HTVTAXEEXCLUDED", 2, ColumnType.dtfDouble, htvColumns);
        ColumnRegistry.addScaledColumn("HTVTAXEAMOUNT", 2, ColumnType.dtfDouble, htvColumns);
        ColumnRegistry.addScaledColumn("HTVTAXEINCLUDED", 2, ColumnType.dtfDouble, htvColumns);
        this.storeHtVatTable = storeHtVatTable;

        ClientDataSet societyTable = new ClientDataSet(context);
        ArrayList<ColumnDef> socColumns = societyTable.fields;

        // Unlike the other sets, society has no IDTAB or IDBASE column, and the query selects no
        // identifier literals for it.
        ColumnRegistry.addColumn("SOCNOSOCIETY", ColumnType.dtfInteger, socColumns);
        ColumnRegistry.addColumn("SOCSOCIALREASON", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCADDRESS1", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCADDRESS2", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCADRESSE3", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCZIPCODE", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCCITY", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCCOUNTRY", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCPHONE", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCNOSIRET", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCNOTVA", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCACCOUNTINGBEGINDATE", ColumnType.dtfString, socColumns);
        ColumnRegistry.addColumn("SOCACCOUNTINGENDDATE", ColumnType.dtfString, socColumns);
        this.societyTable = societyTable;

        ClientDataSet ordersTable = new ClientDataSet(context);
        ArrayList<ColumnDef> ordColumns = ordersTable.fields;

        ColumnRegistry.addColumn("ORDIDTAB", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addColumn("ORDIDBASE", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDNOORDER", ColumnType.dtfInteger, ordColumns);
        // Holds the number of the invoice that billed the order; fillTables joins it to
        // INVNOINVOICE, so orders without a matching invoice in range are left out.
        ColumnRegistry.addColumn("ORDINVOICED", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDNOCUSTOMER", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDINVOICENOCUS", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDNOSOCAUX", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDCUSCAT", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addColumn("ORDNATURE", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDEFFECTIVEEXPDATE", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addColumn("ORDCURRENCY", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addScaledColumn("ORDCURRENCYRATE", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addColumn("ORDDISCOUNTTYPE", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addScaledColumn("ORDDISCOUNT", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDDISCOUNTNET", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addColumn("ORDESCOMPTETYPE", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addScaledColumn("ORDESCOMPTERATE", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDESCOMPTENET", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDINVOICECHARGESVALUECUR", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addColumn("ORDINVOICECHARGESTVACODE", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addColumn("ORDPORT", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addColumn("ORDPORTLIMITTYPE", ColumnType.dtfInteger, ordColumns);
        ColumnRegistry.addColumn("ORDPORTTYPE", ColumnType.dtfString, ordColumns);
        ColumnRegistry.addScaledColumn("ORDPORTRATE", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDPORTBASEAMOUNT", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDPRTTVARATE", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDHTTOTAL", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDTTCTOTAL", 2, ColumnType.dtfDouble, ordColumns);
        ColumnRegistry.addScaledColumn("ORDTVATOTAL", 2, ColumnType.dtfDouble, ordColumns);
        this.ordersTable = ordersTable;

        ClientDataSet orderLineTable = new ClientDataSet(context);
        ArrayList<ColumnDef> odlColumns = orderLineTable.fields;

        ColumnRegistry.addColumn("ODLIDTAB", ColumnType.dtfString, odlColumns);
        ColumnRegistry.addColumn("ODLIDBASE", ColumnType.dtfInteger, odlColumns);
        ColumnRegistry.addColumn("ODLNOORDER", ColumnType.dtfInteger, odlColumns);
        ColumnRegistry.addColumn("ODLNOORDERLINE", ColumnType.dtfInteger, odlColumns);
        ColumnRegistry.addColumn("ODLARRANGEMENT", ColumnType.dtfInteger, odlColumns);
        ColumnRegistry.addColumn("ODLNOARTICLE", ColumnType.dtfInteger, odlColumns);
        ColumnRegistry.addColumn("ODLARTDESIGN", ColumnType.dtfString, odlColumns);
        ColumnRegistry.addColumn("ODLMODIFDESIGN", ColumnType.dtfInteger, odlColumns);
        // The scale comes from StringUtils3.getQuantityDecimals(context) rather than from a
        // constant, so quantity precision follows whatever that call returns when the object is
        // built.
        odlColumns.add(new ColumnDef("ODLQUANTITYORDER", StringUtils3.getQuantityDecimals(context), ColumnType.dtfDouble));
        // Unit and line prices use four decimals while discounts and escompte amounts use two, so
        // prices such as 1.2345 are kept at full precision.
        ColumnRegistry.addScaledColumn("ODLHTCURUPRICE", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLTTCCURUPRICE", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLDISCOUNT", 2, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addColumn("ODLDISCOUNTTYPE", ColumnType.dtfInteger, odlColumns);
        ColumnRegistry.addScaledColumn("ODLHTNETCURPRICE", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLTTCNETCURPRICE", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLHTCURPRICE", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLTTCCURPRICE", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addColumn("ODLTVACODE", ColumnType.dtfString, odlColumns);
        ColumnRegistry.addColumn("ODLWHYFREE", ColumnType.dtfString, odlColumns);
        // Added through addColumn with no scale argument, unlike the other double columns of this
        // set.
        ColumnRegistry.addColumn("ODLCOSTUNIT", ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLORDERDISCOUNTHT", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLORDERDISCOUNTTTC", 4, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLESCOMPTEHT", 2, ColumnType.dtfDouble, odlColumns);
        ColumnRegistry.addScaledColumn("ODLESCOMPTETTC", 2, ColumnType.dtfDouble, odlColumns);
        this.orderLineTable = orderLineTable;

        ClientDataSet orderLinePriceTable = new ClientDataSet(context);
        ArrayList<ColumnDef> odpColumns = orderLinePriceTable.fields;

        ColumnRegistry.addColumn("ODPIDTAB", ColumnType.dtfString, odpColumns);
        ColumnRegistry.addColumn("ODPIDBASE", ColumnType.dtfInteger, odpColumns);
        ColumnRegistry.addColumn("ODPNOORDER", ColumnType.dtfInteger, odpColumns);
        ColumnRegistry.addColumn("ODPNOORDERLINE", ColumnType.dtfInteger, odpColumns);
        // Line prices are keyed by order, order line and this line number, the three values
        // selected from ORDERLINEPRICEDEF.
        ColumnRegistry.addColumn("ODPNOLINE", ColumnType.dtfInteger, odpColumns);
        ColumnRegistry.addColumn("ODPDATATYPE", ColumnType.dtfInteger, odpColumns);
        ColumnRegistry.addColumn("ODPCODETAXE", ColumnType.dtfString, odpColumns);
        ColumnRegistry.addScaledColumn("ODPTOTALHT", 2, ColumnType.dtfDouble, odpColumns);
        ColumnRegistry.addScaledColumn("ODPTOTALTVA", 2, ColumnType.dtfDouble, odpColumns);
        ColumnRegistry.addScaledColumn("ODPTOTALTTC", 2, ColumnType.dtfDouble, odpColumns);
        ColumnRegistry.addColumn("ODPTVACODE", ColumnType.dtfString, odpColumns);
        this.orderLinePriceTable = orderLinePriceTable;

        ClientDataSet paymentTable = new ClientDataSet(context);
        ArrayList<ColumnDef> payColumns = paymentTable.fields;

        ColumnRegistry.addColumn("PAYIDTAB", ColumnType.dtfString, payColumns);
        ColumnRegistry.addColumn("PAYIDBASE", ColumnType.dtfInteger, payColumns);
        ColumnRegistry.addColumn("PAYNUMPAYMENT", ColumnType.dtfInteger, payColumns);
        ColumnRegistry.addColumn("PAYNOSOCAUX", ColumnType.dtfInteger, payColumns);
        ColumnRegistry.addColumn("PAYNOORDER", ColumnType.dtfInteger, payColumns);
        ColumnRegistry.addColumn("PAYNOCUSTOMER", ColumnType.dtfInteger, payColumns);
        ColumnRegistry.addColumn("PAYNOCURRENCY", ColumnType.dtfString, payColumns);
        ColumnRegistry.addScaledColumn("PAYCURRENCYRATE", 2, ColumnType.dtfDouble, payColumns);
        ColumnRegistry.addScaledColumn("PAYPAYMENTTTCCUR", 2, ColumnType.dtfDouble, payColumns);
        ColumnRegistry.addColumn("PAYCREATIONDATE", ColumnType.dtfString, payColumns);
        ColumnRegistry.addColumn("PAYCONTREPARTIE", ColumnType.dtfString, payColumns);
        ColumnRegistry.addColumn("PAYNOFIDELITYCHEQUE", ColumnType.dtfInteger, payColumns);
        ColumnRegistry.addColumn("PAYANNULMENT", ColumnType.dtfInteger, payColumns);
        // Filled from CPADESIGNATION of the joined PAYMENTCODE row through an alias, so it is not
        // a column of PAYMENT.
        ColumnRegistry.addColumn("PAYLIBELLECONTREPARTIE", ColumnType.dtfString, payColumns);
        this.paymentTable = paymentTable;

        ClientDataSet systemLogTable = new ClientDataSet(context);
        ArrayList<ColumnDef> sysColumns = systemLogTable.fields;

        ColumnRegistry.addColumn("SYSIDTAB", ColumnType.dtfString, sysColumns);
        ColumnRegistry.addColumn("SYSIDBASE", ColumnType.dtfInteger, sysColumns);
        // The system log set keeps the same identifier, date, user, text, signature and report
        // signature layout as the other logged sets.
        ColumnRegistry.addColumn("SYSIDSYSTEMLOG", ColumnType.dtfInteger, sysColumns);
        ColumnRegistry.addColumn("SYSDATE", ColumnType.dtfString, sysColumns);
        ColumnRegistry.addColumn("SYSUSER", ColumnType.dtfString, sysColumns);
        ColumnRegistry.addColumn("SYSLOG", ColumnType.dtfString, sysColumns);
        ColumnRegistry.addColumn("SYSMOTIF", ColumnType.dtfString, sysColumns);
        ColumnRegistry.addColumn("SYSSIGNATURE", ColumnType.dtfString, sysColumns);
        ColumnRegistry.addColumn("SYSREPORTSIGNATURE", ColumnType.dtfInteger, sysColumns);
        this.systemLogTable = systemLogTable;

        // Database identifier stored in the metadata table; empty when absent
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT DBMVALUE FROM DBMETADATA WHERE DBMKEY='DATABASE_ID'", null);
        // moveToFirst is false when the query returns no row, which selects the fallback. When
        // several rows share the key, only the first is read.
        String databaseId = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("DBMVALUE")) : "";
        // Closed before the value is stored, so the cursor is released once the single lookup is
        // done.
        cursor.close();
        this.databaseId = databaseId;
        // Read once at construction; later calls to fillTables reuse this value and do not read it
        // again.
        this.installationId = StringUtils3.getTabletId(context);
    }

    /**
     * Runs twelve independent open calls, one per dataset, each with SQL assembled from the fields
     * set in the constructor. The order of the calls carries no dependency between the datasets,
     * and calling the method again reruns the same queries.
     */
    public final void fillTables() {
        String installationId = this.installationId;
        String dbId = this.databaseId;
        // Formatted once here for the print log query; the later queries call DateUtils.format
        // again with the same arguments, which yields the same text.
        String startDate = DateUtils.format(this.startDate, "yyyy-MM-dd");
        String endDate = DateUtils.format(this.endDate, "yyyy-MM-dd");
        int soc = this.socAuxNumber;

        // The inner join drops log entries whose LPRIDENT matches no invoice. Because DATE()
        // strips the time part, an invoice created at 23:59 on the end day still passes the "<="
        // test.
        logPrintTable.open(" SELECT '" + installationId + "' AS LPRIDTAB, '" + dbId + "' AS LPRIDBASE, LPRNOLOGPRINT, LPRIDENT, LPRTYPEREPORT, LPRPRINTERNAME, LPRDATE, LPRUSER, LPRNUMBER, LPRROWSIGNATURE AS LPRSIGNATURE, LPRREPORTSIGNATURE "
                + " FROM LOGPRINT "
                + " INNER JOIN INVOICE ON INVNOINVOICE = LPRIDENT "
                + " WHERE DATE(INVCREATIONDATE) >= '" + startDate + "' AND DATE(INVCREATIONDATE) <= '" + endDate + "' " + " AND INVNOSOCAUX =" + soc);

        // Reads INVOICE directly with no join, so every invoice of the company dated in the range
        // yields exactly one row.
        invoiceTable.open(" SELECT '" + installationId + "' AS INVIDTAB, '" + dbId + "' AS INVIDBASE, INVNOINVOICE, "
                + " INVNOSOCAUX, INVSOCNOSIRET, INVINVOICENUMBER, INVNOCUSTOMER, INVCREATIONDATE, INVVALIDATE, "
                + " INVCREATOR, INVHTTOTAL, INVTVATOTAL, INVTTCTOTAL, INVDEPOSITTOTALBASE, INVDEPOSITTOTALBASERETURN, INVCURRENCY, INVCURRENCYRATE, INVNAME, "
                + " INVFIRSTNAME, INVSOCIALREASON, INVADDRESS1, INVADDRESS2, INVZIPCODE, INVCITY, INVCOUNTRY, INVTVAIDENT, INVSIGNATURE, INVREPORTSIGNATURE "
                + " FROM INVOICE "
                + " WHERE DATE(INVCREATIONDATE) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "' AND DATE(INVCREATIONDATE) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " + " AND INVNOSOCAUX =" + soc);

        // Selects VAT totals through the join to INVOICE, so only totals of invoices that pass the
        // same date and company test are kept.
        tvaTotalTable.open(" SELECT '" + installationId + "' AS TTIIDTAB, '" + dbId + "' AS TTIIDBASE, TTINOINVOICE, "
                + " TTITVACODE, TTITVARATE, TTITVACOUNTRY, TTITOTALHT, TTITOTALTVA, TTITOTALTTC "
                + " FROM TOTALTVAINV "
                + " INNER JOIN INVOICE ON INVNOINVOICE = TTINOINVOICE "
                + " WHERE DATE(INVCREATIONDATE) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "' AND DATE(INVCREATIONDATE) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " + " AND INVNOSOCAUX =" + soc);

        // The inherited context supplies the storestate_closed string; SSTSTATE must equal that
        // resource text exactly for a closing to be selected.
        Context context = this.context;
        // Filters on SSTDATEOPEN rather than SSTDATECLOSE, so a closing opened on the last day of
        // the range is included even if it closed later. IDTAB takes SSTSTORENAME instead of the
        // installation id.
        storeStateTable.open(" SELECT SSTSTORENAME AS SSTIDTAB, " + " '" + dbId + "' AS SSTIDBASE, SSTIDSTATE, SSTNOSOCAUX, SSTSOCNOSIRET," +
                " SSTTYPE, SSTDATEOPEN, SSTDATECLOSE, SSTEXECUTIONDATE, " +
                " SSTGROUPEDBYSTORESTATE, " +
                " SSTUSER, SSTSIGNATURE, SSTREPORTSIGNATURE " +
                " FROM STORESTATE " +
                " WHERE SSTSTATE = '" + context.getString(R.string.storestate_closed) + "" +
                "'   AND DATE(SSTDATEOPEN) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "'" +
                " AND DATE(SSTDATEOPEN) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " + " AND SSTNOSOCAUX =" + soc);

        // The date test applies to the opening date of the joined store state, not to
        // HTTCREATIONDATE, and the company test uses HTTNOSOCAUX.
        storeHugeTotalTable.open(" SELECT" +
                " '" + installationId + "' AS HTTIDTAB," +
                " '" + dbId + "' AS HTTIDBASE, HTTID, HTTTYPE, " +
                " HTTNOSOCAUX, HTTNUMBER, HTTNOINVOICE, HTTIDSTATE, HTTTAXEEXCLUDED, HTTTAXEINCLUDED," +
                " HTTSUMTAXEINCLUDED, " +
                " HTTCUMULATIVEPERPETUALTAXEINCLUDED AS HTTSUMPERPETUALTAXEINCLUDED," +
                " HTTCREATIONDATE, HTTSIGNATURE, HTTREPORTSIGNATURE " +
                " FROM STOREHUGETOTAL " +
                " INNER JOIN STORESTATE ON HTTIDSTATE = SSTIDSTATE " +
                " WHERE SSTSTATE = '" + context.getString(R.string.storestate_closed) +
                "'   AND DATE(SSTDATEOPEN) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "'" +
                " AND DATE(SSTDATEOPEN) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " +
                " AND HTTNOSOCAUX =" + soc);

        // Reaches the store state through two joins, VAT row to till total by HTVVATID = HTTID and
        // till total to state, so VAT rows are kept only when their parent total belongs to a
        // closed state opened in range.
        storeHtVatTable.open(" SELECT '" + installationId + "' AS HTVIDTAB," +
                " '" + dbId + "' AS HTVIDBASE, HTVVATID, HTVVATCODE, " +
                " HTVVATRATE, HTVTAXEEXCLUDED, HTVTAXEAMOUNT, HTVTAXEINCLUDED " +
                " FROM STOREHTVAT " +
                " INNER JOIN STOREHUGETOTAL ON HTVVATID = HTTID " +
                " INNER JOIN STORESTATE ON HTTIDSTATE = SSTIDSTATE " +
                " WHERE SSTSTATE = '" + context.getString(R.string.storestate_closed) +
                "'   AND DATE(SSTDATEOPEN) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "' " +
                "AND DATE(SSTDATEOPEN) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " +
                " AND HTTNOSOCAUX =" + soc);

        // The only query with no date condition; it selects the rows of SOCIETY whose number
        // equals socAuxNumber.
        societyTable.open(" SELECT SOCNOSOCIETY, SOCSOCIALREASON, SOCADDRESS1, SOCADDRESS2, " +
                "SOCADRESSE3, SOCZIPCODE, SOCCITY, SOCCOUNTRY, SOCPHONE, SOCNOSIRET, SOCNOTVA, " +
                "SOCACCOUNTINGBEGINDATE, SOCACCOUNTINGENDDATE " +
                " FROM SOCIETY " + " WHERE SOCNOSOCIETY = " + soc);

        // Only invoiced orders appear: the inner join on ORDINVOICED keeps orders whose invoice
        // passes the date and company test, and the company test is on the invoice, not on
        // ORDNOSOCAUX.
        ordersTable.open(" SELECT '" + installationId + "' AS ORDIDTAB, '"
                + dbId + "' AS ORDIDBASE, ORDNOORDER, ORDINVOICED, "
                + " ORDNOCUSTOMER, ORDINVOICENOCUS, ORDNOSOCAUX, ORDCUSCAT, ORDNATURE, ORDEFFECTIVEEXPDATE, ORDCURRENCY, "
                + " ORDCURRENCYRATE, ORDDISCOUNT, ORDDISCOUNTTYPE, ORDDISCOUNTNET, ORDESCOMPTERATE, ORDESCOMPTETYPE, "
                + " ORDESCOMPTENET, ORDINVOICECHARGESVALUECUR, ORDINVOICECHARGESTVACODE, ORDPORT, ORDPORTLIMITTYPE, "
                + "ORDPORTTYPE, ORDPORTRATE, ORDPORTBASEAMOUNT, ORDPRTTVARATE, ORDHTTOTAL, ORDTTCTOTAL, ORDTVATOTAL "
                + " FROM ORDERS "
                + " INNER JOIN INVOICE ON INVNOINVOICE = ORDINVOICED "
                + " WHERE DATE(INVCREATIONDATE) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "' AND DATE(INVCREATIONDATE)"
                + " <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " + " AND INVNOSOCAUX =" + soc);

        // Order lines reach the invoice through their order, so lines of orders without an invoice
        // in range are excluded.
        orderLineTable.open(" SELECT '" + installationId + "' AS ODLIDTAB, "
                + " '" + dbId + "' AS ODLIDBASE, ODLNOORDER, ODLNOORDERLINE, ODLARRANGEMENT, "
                + " ODLNOARTICLE, ODLARTDESIGN, ODLMODIFDESIGN, ODLQUANTITYORDER, ODLHTCURUPRICE, "
                + "ODLTTCCURUPRICE, ODLDISCOUNT, ODLDISCOUNTTYPE, ODLHTNETCURPRICE, ODLTTCNETCURPRICE, ODLHTCURPRICE, "
                + "ODLTTCCURPRICE, ODLTVACODE, ODLWHYFREE, ODLCOSTUNIT, ODLORDERDISCOUNTHT, ODLORDERDISCOUNTTTC, "
                + "ODLESCOMPTEHT, ODLESCOMPTETTC "
                + " FROM ORDERLINE "
                + " INNER JOIN ORDERS ON ODLNOORDER = ORDNOORDER "
                + " INNER JOIN INVOICE ON INVNOINVOICE = ORDINVOICED "
                + " WHERE DATE(INVCREATIONDATE) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "' AND "
                + "DATE(INVCREATIONDATE) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " +
                " AND INVNOSOCAUX =" + soc);

        // The prefix ends with "AND INVNOSOCAUX =", and the company number and the extra
        // ODPCALCINBASE = 2 condition are passed to SqlBuilder.buildWithInt alongside it, which
        // returns the text given to open.
        orderLinePriceTable.open(SqlBuilder.buildWithInt(soc, " AND ODPCALCINBASE = 2 ",
                new StringBuilder(" SELECT '").append(installationId).append("' ")
                        .append("AS ODPIDTAB, '").append(dbId).append("' AS ODPIDBASE, ODPNOORDER, ")
                        .append("ODPNOORDERLINE, ODPNOLINE, ODPDATATYPE, ")
                        .append(" ODPCODETAXE, ODPTOTALHT, ODPTOTALTVA, ODPTOTALTTC, ")
                        .append("ODPTVACODE ")
                        .append(" FROM ORDERLINEPRICEDEF ")
                        .append(" INNER JOIN ORDERS ON ODPNOORDER = ORDNOORDER ")
                        .append(" INNER JOIN INVOICE ON INVNOINVOICE = ORDINVOICED ")
                        .append(" WHERE DATE(INVCREATIONDATE) >= '")
                        .append(DateUtils.format(this.startDate, "yyyy-MM-dd"))
                        .append("' AND DATE(INVCREATIONDATE) <= '")
                        .append(DateUtils.format(this.endDate, "yyyy-MM-dd"))
                        .append("' ").append(" AND INVNOSOCAUX =")
        ));

        // The extra join to PAYMENTCODE on PAYCONTREPARTIE = CPACODEPARAM leaves out payments
        // whose counterpart code has no PAYMENTCODE row. Payments also reach the invoice filter
        // through their order.
        paymentTable.open(" SELECT '" + installationId + "' AS PAYIDTAB, "
                + "'" + dbId + "' AS PAYIDBASE, PAYNUMPAYMENT, PAYNOSOCAUX, PAYNOORDER, "
                + " PAYNOCUSTOMER, PAYNOCURRENCY, PAYCURRENCYRATE, PAYPAYMENTTTCCUR, PAYCREATIONDATE, "
                + "PAYCONTREPARTIE, PAYNOFIDELITYCHEQUE, "
                + " PAYANNULMENT, CPADESIGNATION AS PAYLIBELLECONTREPARTIE "
                + " FROM PAYMENT "
                + " INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM "
                + " INNER JOIN ORDERS ON PAYNOORDER = ORDNOORDER "
                + " INNER JOIN INVOICE ON INVNOINVOICE = ORDINVOICED "
                + " WHERE DATE(INVCREATIONDATE) >= '" + DateUtils.format(this.startDate, "yyyy-MM-dd") + "' AND "
                + "DATE(INVCREATIONDATE) <= '" + DateUtils.format(this.endDate, "yyyy-MM-dd") + "' " +
                " AND INVNOSOCAUX =" + soc);
        // The SQL comes in three pieces: a prefix ending inside the quoted IDTAB literal, the
        // database id passed separately, and a tail opening with the closing quote of the IDBASE
        // literal. SqlBuilder.buildWithString receives all three, and the shown pieces contain no
        // WHERE clause.
        systemLogTable.open(SqlBuilder.buildWithString(dbId,
                "' AS SYSIDBASE, SYSIDSYSTEMLOG, SYSDATE, SYSUSER, "
                        + " SYSMOTIF, SYSLOG, SYSSIGNATURE, SYSREPORTSIGNATURE "
                        + " FROM SYSTEMLOG ",
                new StringBuilder(" SELECT '").append(installationId).append("' ")
                        .append("AS SYSIDTAB, '")
        ));
    }
}
