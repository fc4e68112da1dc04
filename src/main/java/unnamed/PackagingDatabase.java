/*
 * Builds one report per packaging. The main data set holds designation, packaging code and a
 * quantity sum. loadReports walks it from its first row and opens, for each row's
 * PACCODEPACKAGING, a query that sums returned quantities per expedition number. The report data
 * sets are kept in items, and close shuts the main set and every report.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class PackagingDatabase extends DatabaseHelper {
    public final ClientDataSet database;
    /**
     * Raw list of ClientDataSet reports, one per packaging row in row order; it stays null until
     * loadReports runs.
     */
    public ArrayList items;
    public PackagingDatabase(Context context) {
        super(context);
        ClientDataSet lu = new ClientDataSet(context);
        this.database = lu;
        lu.fields.add(new ColumnDef("DESIGNATION", ColumnType.dtfString));
        ColumnRegistry.addColumn("PACCODEPACKAGING", ColumnType.dtfString, lu.fields);
        lu.fields.add(new ColumnDef("QUANTITY_SUM", 2, ColumnType.dtfDouble, false));
    }

    @Override
    public final void close() {
        ClientDataSet dataSet = this.database;
        if (dataSet != null) {
            dataSet.close();
        }
        // items is still null if loadReports never ran, hence the check.
        ArrayList reports = this.items;
        if (reports != null) {
            for (ClientDataSet report : (ArrayList<ClientDataSet>) reports) {
                report.close();
            }
        }
    }

    public final void loadReports() {
        // Each call replaces the list, and reports from an earlier call are not closed here.
        this.items = new ArrayList();
        ClientDataSet packagings = this.database;
        packagings.moveTo(0);

        // An empty main set leaves items as an empty list.
        while (!packagings.isAfterLast()) {
            ClientDataSet lq = new ClientDataSet(this.context);
            lq.fields.add(new ColumnDef("ORDNOCUSTOMER", ColumnType.dtfInteger));
            ColumnRegistry.addColumn("ORDEXPNUM", ColumnType.dtfInteger, lq.fields);
            lq.fields.add(new ColumnDef("DEONAME", ColumnType.dtfString));
            lq.fields.add(new ColumnDef("MDLQUANTITYGETBACK_ND2", ColumnType.dtfDouble));
            String packagingCode = packagings.getField("PACCODEPACKAGING").asString();
            // quote-escape the value that goes into the SQL literal
            if (packagingCode != null) {
                // Doubling single quotes keeps a code such as O'K inside the SQL string literal; a
                // null code is concatenated as the text null.
                packagingCode = packagingCode.replace("'", "''");
            }
            // Groups by ORDEXPNUM, so each report row is one expedition with its summed returned
            // quantity for type C lines.
            lq.open("SELECT ORDNOCUSTOMER, ORDEXPNUM, DEONAME, sum(MDLQUANTITYGETBACK_ND2) as MDLQUANTITYGETBACK_ND2 \nFROM ORDERS\n  JOIN DELIVERYORDER ON DEONOORDER = ORDNOORDER\n  JOIN ORDTOUR ON ORDTOUNOTOUR = DEODELIVERYROUND\n INNER JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION WHERE MDLQUANTITYGETBACK_ND2 > 0 AND MDLTYPE = 'C'  AND MDLCODEPACKAGING='" + packagingCode + "'  GROUP BY ORDEXPNUM ");
            this.items.add(lq);
            // Advancing here is what ends the loop at isAfterLast.
            packagings.moveNext();
        }

    }
}
