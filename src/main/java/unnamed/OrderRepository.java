package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The order export data set: the orders with their invoice (one row per order, as the back
 * office reads them), and for the current order its lines, deposit movements, payments and
 * documents. The order table's columns are those of ORDERS, INVOICE and DELIVERYORDER with the
 * tablet id, so the export can switch the invoice columns off before anything is loaded.
 */
public final class OrderRepository extends DatabaseHelper {
    public final ExportType type;
    public final String installationId;
    public final ClientDataSet orderTable;
    public final ClientDataSet orderLineTable;
    public final ClientDataSet movementTable;
    public final ClientDataSet paymentTable;
    public final ClientDataSet documentTable;

    public OrderRepository(Context context, ExportType type) {
        super(context);
        this.type = type;
        this.installationId = StringUtils3.getTabletId(context);
        this.orderTable = new ClientDataSet(context);
        addTableColumns("ORDERS", this.orderTable.fields);
        addTableColumns("INVOICE", this.orderTable.fields);
        addTableColumns("DELIVERYORDER", this.orderTable.fields);
        ColumnRegistry.addColumn("ORDIDTAB", ColumnType.dtfString, this.orderTable.fields);
        ColumnRegistry.addColumn("INVIDTAB", ColumnType.dtfString, this.orderTable.fields);
        ColumnRegistry.addColumn("CUSNOCUSTOMER", ColumnType.dtfInteger, this.orderTable.fields);
        ColumnRegistry.addColumn("CUSTUMERLONGNAME", ColumnType.dtfString, this.orderTable.fields);
        this.orderLineTable = new ClientDataSet(context);
        this.movementTable = new ClientDataSet(context);
        this.paymentTable = new ClientDataSet(context);
        this.documentTable = new ClientDataSet(context);
    }

    /** One column per column of the table, typed from its declared SQLite type. */
    public final void addTableColumns(String table, ArrayList list) {
        Cursor cursor = getDatabase(this.context).rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                String declared = cursor.getString(cursor.getColumnIndex("type")).toUpperCase();
                ColumnType columnType = declared.contains("INT") ? ColumnType.dtfInteger
                        : declared.contains("REAL") ? ColumnType.dtfDouble : ColumnType.dtfString;
                ColumnRegistry.addColumn(cursor.getString(cursor.getColumnIndex("name")), columnType, list);
            }
        } finally {
            cursor.close();
        }
    }

    /** The order query, with the tablet id as ORDIDTAB and INVIDTAB. */
    public final String orderQuery() {
        return " SELECT *, '" + this.installationId + "' AS ORDIDTAB, '" + this.installationId
                + "' AS INVIDTAB FROM ORDERS INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER"
                + " INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER"
                + " LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE ";
    }

    public final void open(ClientDataSet table, String sql, String... args) {
        table.load(getDatabase(this.context).rawQuery(sql, args), true);
    }

    /** Loads one order. */
    public final void load(int orderId) {
        open(this.orderTable, orderQuery() + " WHERE ORDNOORDER = ?", String.valueOf(orderId));
    }

    /** Loads the till's orders invoiced in the till session stateId. */
    public final void loadInvoicesByState(String stateId) {
        open(this.orderTable, orderQuery()
                + " INNER JOIN STOREHISTO ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX"
                + " WHERE SHIIDSTATE = ? ORDER BY ORDINVOICED, ORDNOCUSTOMER ASC", stateId);
    }

    public final String currentOrder() {
        return String.valueOf(this.orderTable.getField("ORDNOORDER").asInt());
    }

    public final void loadOrderLines() {
        open(this.orderLineTable, " SELECT * FROM ORDERLINE WHERE ODLNOORDER = ? ORDER BY ODLNOORDERLINE", currentOrder());
    }

    public final void loadMovements() {
        open(this.movementTable, " SELECT * FROM MVTDEPOSITLINE WHERE MDLNOOPERATION = ?", currentOrder());
    }

    public final void loadPayments() {
        open(this.paymentTable, " SELECT * FROM PAYMENT WHERE PAYNOORDER = ?", currentOrder());
    }

    /**
     * Kind 1: the order's document rows, for the order's CSV; kind 2: those not exported yet,
     * whose files go with the export.
     */
    public final void loadDocuments(int kind) {
        open(this.documentTable, " SELECT DOCUMENT.*, DORNOORDER FROM DOCUMENT INNER JOIN DOCUMENTORDERS"
                + " ON DOCUMENT.DOCNODOCUMENT = DOCUMENTORDERS.DORNODOCUMENT WHERE DORNOORDER = ?"
                + (kind == 2 ? " AND (DORISEXPORTED IS NULL OR DORISEXPORTED = 0)" : "")
                + " ORDER BY DOCCATEGORYFILES DESC ", currentOrder());
    }

    /**
     * Copies the files of the loaded documents into folder and adds their names to files; with
     * the setting at 0 no file is sent.
     */
    public final void exportDocuments(int saveType, String folder, ArrayList files) throws Exception {
        if (saveType == 0) {
            return;
        }
        this.documentTable.moveTo(0);
        while (!this.documentTable.isAfterLast()) {
            String name = this.documentTable.getField("DOCNOMFICHIER").asString();
            File source = new File(this.documentTable.getField("DOCCHEMINACCES").asString(), name);
            if (source.exists()) {
                new File(folder).mkdirs();
                Files.copy(source.toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                files.add(name);
            }
            this.documentTable.moveNext();
        }
    }

    /**
     * Deletes the orders never sent (ORDSTATUS 0) older than the basket limit in days, with their
     * lines, when the limit is switched on in the settings.
     */
    public final void deleteExpiredOrders() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        if (!preferences.getBoolean(this.context.getString(R.string.pref_catalog_basket_limit_enabled), false)) {
            return;
        }
        String days = preferences.getString(this.context.getString(R.string.pref_catalog_basket_limit),
                this.context.getString(R.string.pref_default_catalog_basket_limit));
        String[] args = {"-" + Integer.parseInt(days.trim()) + " days"};
        String expired = "SELECT ORDNOORDER FROM ORDERS WHERE ORDSTATUS = 0 AND DATE(ORDENTRYDATE) < DATE('now', ?)";
        SQLiteDatabase database = getDatabase(this.context);
        database.execSQL("DELETE FROM ORDERLINE WHERE ODLNOORDER IN (" + expired + ")", args);
        database.execSQL("DELETE FROM TOTALTVAORDER WHERE TTONOORDER IN (" + expired + ")", args);
        database.execSQL("DELETE FROM ORDERS WHERE ORDNOORDER IN (" + expired + ")", args);
    }

    @Override
    public final void close() {
        this.orderTable.close();
        this.orderLineTable.close();
        this.movementTable.close();
        this.paymentTable.close();
        this.documentTable.close();
    }
}
