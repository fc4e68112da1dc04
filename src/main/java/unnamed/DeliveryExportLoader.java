/*
 * Holds a dataset of deliveries and, for each of its rows, a separate dataset of that delivery's
 * order lines. The constructor only declares the four delivery columns, so rows must be put in
 * deliveries before loadOrderLines runs. loadOrderLines walks the delivery rows in order, so
 * orderLineSets.get(i) holds the lines of delivery row i. close releases the delivery dataset and
 * every line dataset.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeliveryExportLoader extends BaseController {
    public ArrayList orderLineSets;
    public final ClientDataSet deliveries;

    public DeliveryExportLoader(Context context) {
        super(context, 0);
        // Null until loadOrderLines runs; close skips it while it is null.
        this.orderLineSets = null;
        this.deliveries = new ClientDataSet(context);
        this.deliveries.fields.add(new ColumnDef("ORDEXPNUM", ColumnType.dtfInteger));
        ColumnRegistry.addColumn("DLSNOAVOIR", ColumnType.dtfInteger, this.deliveries.fields);
        ColumnRegistry.addColumn("ORDNOCUSTOMER", ColumnType.dtfInteger, this.deliveries.fields);
        this.deliveries.fields.add(new ColumnDef("DEONAME", ColumnType.dtfString));
    }

    @Override
    public final void close() {
        super.close();
        ClientDataSet clientDataSet = this.deliveries;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
        ArrayList arrayList = this.orderLineSets;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((ClientDataSet) it.next()).close();
            }
        }
    }

    public final void loadOrderLines() {
        // Each call starts a new list; with no delivery rows it stays empty.
        this.orderLineSets = new ArrayList();
        ClientDataSet clientDataSet = this.deliveries;
        clientDataSet.moveTo(0);
        while (!clientDataSet.isAfterLast()) {
            Context context = this.context;
            ClientDataSet orderLines = new ClientDataSet(context);
            ArrayList fields = orderLines.fields;
            fields.add(new ColumnDef("ODLNOARTICLE", ColumnType.dtfInteger));
            ColumnType stringType = ColumnType.dtfString;
            fields.add(new ColumnDef("ODLARTDESIGN", stringType));
            // The decimal count for quantities is read from the context and used by both quantity
            // columns below.
            int quantityDecimals = StringUtils3.getQuantityDecimals(context);
            ColumnType doubleType = ColumnType.dtfDouble;
            fields.add(new ColumnDef("ODLQUANTITYORDER", quantityDecimals, doubleType));
            // Declared as calculated, unlike the other columns.
            fields.add(new ColumnDef("QteEmbArticle", TypeField.ftCalculated, quantityDecimals, doubleType));
            ColumnRegistry.addDecimalField("ODLQTEPACKAGE1", 2, doubleType, fields);
            ColumnRegistry.addDecimalField("ODLQTEPACKAGE2", 2, doubleType, fields);
            ColumnRegistry.addDecimalField("ODLQTEPACKAGE3", 2, doubleType, fields);
            ColumnRegistry.addDecimalField("ODLQTEPACKAGE4", 2, doubleType, fields);
            ColumnRegistry.addDecimalField("ODLQTEPACKAGE5", 2, doubleType, fields);
            ColumnRegistry.addColumn("ODLPACKAGE1", stringType, fields);
            ColumnRegistry.addColumn("ODLPACKAGE2", stringType, fields);
            ColumnRegistry.addColumn("ODLPACKAGE3", stringType, fields);
            ColumnRegistry.addColumn("ODLPACKAGE4", stringType, fields);
            fields.add(new ColumnDef("ODLPACKAGE5", stringType));
            orderLines.listener = new ArticleListener(this, context, 0);
            // Without a credit note the lines come from the shipment's orders
            orderLines.open(clientDataSet.getField("DLSNOAVOIR").asInt() == -1 ? " SELECT ORDERLINE.*  FROM ORDERS  JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER  WHERE ORDEXPNUM = ".concat(clientDataSet.getField("ORDEXPNUM").asString()) : " SELECT ORDERLINE.*  FROM ORDERLINE  WHERE ODLNOORDER = ".concat(clientDataSet.getField("DLSNOAVOIR").asString()));
            this.orderLineSets.add(orderLines);
            // Moving on only after the add keeps each list index aligned with its delivery row
            // index.
            clientDataSet.moveNext();
        }
    }
}
