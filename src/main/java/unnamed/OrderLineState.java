/*
 * Declares the columns of the pending-order data set (customer, invoice, totals, status, delivery
 * date and week), including two columns computed by helpers built around this object. loadDetails
 * walks every order row, first to last, and opens a matching data set holding only the article,
 * designation, quantity and prices of that order's lines. So index i of rows is always the lines
 * of order row i, which means dataSet must be filled before loadDetails runs. close releases the
 * order set and any line sets.
 */
package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import java.util.ArrayList;

/**
 * The pending orders of the delivery rounds (AsyncLoadTask mode 0 fills dataSet) and, after
 * loadDetails, the lines of each order, one data set per order row in row order (RowHost shows
 * them as groups and children), as PaymentReportBuilder and PackagingDatabase do for theirs.
 */
public final class OrderLineState extends DatabaseHelper {
    /**
     * Only the columns are declared here; the rows are loaded into it from outside this class.
     */
    public final ClientDataSet dataSet;
    /**
     * Null until loadDetails runs; afterwards it holds one ClientDataSet per order row.
     */
    public ArrayList rows;

    public OrderLineState(Context context) {
        super(context);
        this.dataSet = new ClientDataSet(context);
        ArrayList fields = this.dataSet.fields;
        fields.add(new ColumnDef("ORDNOORDER", ColumnType.dtfInteger, false));
        ColumnRegistry.addColumn("ORDNOCUSTOMER", ColumnType.dtfInteger, false, fields);
        ColumnRegistry.addColumn("ORDINVOICED", ColumnType.dtfInteger, false, fields);
        ColumnRegistry.addColumn("INVINVOICENUMBER", ColumnType.dtfInteger, false, fields);
        fields.add(new ColumnDef("ORDENTRYDATE", ColumnType.dtfDateTime));
        fields.add(new ColumnDef("CUSTUMERLONGNAME", ColumnType.dtfString));
        fields.add(new ColumnDef("ORDCREATOR", ColumnType.dtfString));
        // Quantity columns use the precision from the settings, so order totals show as many
        // decimals as the line quantities in loadDetails.
        int decimals = StringUtils3.getQuantityDecimals(context);
        fields.add(new ColumnDef("ORDTOTALQUANTITY", decimals, ColumnType.dtfDouble));
        ColumnRegistry.addFieldWithType("ORDTOTALPACKAGE", decimals, ColumnType.dtfDouble, fields);
        ColumnRegistry.addColumnWithSize("ORDTTCTOTAL", 2, ColumnType.dtfDouble, true, fields);
        ColumnRegistry.addColumnWithSize("ORDHTTOTAL", 2, ColumnType.dtfDouble, true, fields);
        ColumnRegistry.addColumnWithSize("ORDBALANCE", 2, ColumnType.dtfDouble, true, fields);
        ColumnRegistry.addColumnWithSize("ORDTOTALCONSIGNE", 2, ColumnType.dtfDouble, true, fields);
        ColumnRegistry.addField("ORDSTATUS", ColumnType.dtfInteger, fields);
        fields.add(new ColumnDef("ORDEXPORTDATE", ColumnType.dtfDate));
        ColumnRegistry.addField("ORDND2TYPE", ColumnType.dtfString, fields);
        ColumnRegistry.addField("ORDTYPE", ColumnType.dtfString, fields);
        ColumnRegistry.addField("DEOORDRETOURNEE", ColumnType.dtfString, fields);
        // The values of these two columns come from helpers given this object (kinds 2 and 3), not
        // from a table column of the same name.
        fields.add(new ColumnDef("ORDNOSOCAUX", ColumnType.dtfInteger, new TelQuantity6Calculator(this, 2)));
        fields.add(new ColumnDef("NO_LABEL_COMMANDE", TypeField.ftInternal, ColumnType.dtfString, new QuantityDeliveredListener(this, 3)));
        ColumnRegistry.addColumn("ORDDELIVERYDATE", ColumnType.dtfDate, false, fields);
        ColumnRegistry.addColumn("ORDDELIVERYWEEK", ColumnType.dtfInteger, false, fields);
    }

    @Override
    public final void close() {
        if (this.dataSet != null) {
            this.dataSet.close();
        }
        // rows stays null if loadDetails never ran, so close still works right after construction.
        if (this.rows != null) {
            for (ClientDataSet lines : (ArrayList<ClientDataSet>) this.rows) {
                lines.close();
            }
        }
    }

    /** One data set of order lines for each order row, in row order. */
    public final void loadDetails() {
        this.rows = new ArrayList();
        ClientDataSet orders = this.dataSet;
        int decimals = StringUtils3.getQuantityDecimals(this.context);
        // Starting at row 0 keeps list positions aligned with order rows; an empty order set
        // leaves rows as an empty list.
        orders.moveTo(0);
        while (!orders.isAfterLast()) {
            ClientDataSet lines = new ClientDataSet(this.context);
            lines.fields.add(new ColumnDef("ODLNOARTICLE", ColumnType.dtfInteger));
            lines.fields.add(new ColumnDef("ODLARTDESIGN", ColumnType.dtfString));
            lines.fields.add(new ColumnDef("ODLQUANTITYORDER", decimals, ColumnType.dtfDouble));
            ColumnRegistry.addColumnWithSize("ODLHTCURPRICE", 2, ColumnType.dtfDouble, true, lines.fields);
            ColumnRegistry.addColumnWithSize("ODLTTCCURPRICE", 2, ColumnType.dtfDouble, true, lines.fields);
            // The order number is an int, so concatenating it into the SQL below needs no query
            // parameters.
            int order = orders.getField("ORDNOORDER").asInt();
            lines.open("SELECT ODLNOARTICLE, ODLARTDESIGN, ODLQUANTITYORDER, ODLHTCURPRICE, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOORDER = "
                    + order + " ORDER BY ODLNOORDERLINE");
            this.rows.add(lines);
            // Without this move the loop would never reach after-last.
            orders.moveNext();
        }
    }
}
