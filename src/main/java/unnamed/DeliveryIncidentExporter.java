/*
 * Gathers delivery incidents flagged for export. loadIncidents first fills the summary data set
 * with one row per distinct expedition number and the delivery order's name. For each summary row
 * it then opens a detail data set of that expedition's incidents, newest first, with a HAS_TASK
 * flag and the motive's designation. The detail sets are added to exportTables in summary order,
 * so entry i belongs to summary row i. close releases the summary set and every detail set built
 * by the last load.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeliveryIncidentExporter extends DatabaseHelper {
    public final ClientDataSet database;
    /**
     * This stays null until loadIncidents runs, and close skips it in that case.
     */
    public ArrayList<ClientDataSet> exportTables;

    public DeliveryIncidentExporter(Context context) {
        super(context);
        this.database = new ClientDataSet(context);
        // The summary columns are declared before any open, and the summary query aliases its
        // results to exactly these two names.
        this.database.fields.add(new ColumnDef("ORDEXPNUM", ColumnType.dtfInteger));
        this.database.fields.add(new ColumnDef("DEONAME", ColumnType.dtfString));
    }

    @Override
    public final void close() {
        ClientDataSet clientDataSet = this.database;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
        ArrayList<ClientDataSet> arrayList = this.exportTables;
        if (arrayList != null) {
            Iterator<ClientDataSet> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().close();
            }
        }
    }

    public final void loadIncidents() {
        this.database.open("SELECT DISTINCT DEIEXPNUM AS ORDEXPNUM, DEONAME || DEOFIRSTNAME AS DEONAME  FROM DELIVERYINCIDENTS \n INNER JOIN DELIVERYINCIDENTMOTIVE ON DEIINCIDENTMOTIVE = PARCODEPARAM  LEFT JOIN ORDERS ON ORDEXPNUM = DEIEXPNUM \n LEFT JOIN DELIVERYORDER ON DEONOORDER = ORDNOORDER \n WHERE DEINEEDEXPORT = 1;");
        // Each call starts a fresh list, replacing the one from any earlier call.
        this.exportTables = new ArrayList<>();
        this.database.moveTo(0);
        while (!this.database.isAfterLast()) {
            ClientDataSet clientDataSet = new ClientDataSet(this.context);
            clientDataSet.fields.add(new ColumnDef("DEINODELIVERYINCIDENT", ColumnType.dtfInteger));
            ColumnRegistry.addColumn("DEIEXPNUM", ColumnType.dtfInteger, clientDataSet.fields);
            clientDataSet.fields.add(new ColumnDef("DEIINCIDENTMOTIVE", ColumnType.dtfString));
            ColumnRegistry.addColumn("DEICOMMENT", ColumnType.dtfString, clientDataSet.fields);
            ColumnRegistry.addColumn("DEICREATOR", ColumnType.dtfString, clientDataSet.fields);
            clientDataSet.fields.add(new ColumnDef("DEIPDTDATE", ColumnType.dtfDateTime));
            ColumnRegistry.addColumn("DEIPDTTIME", ColumnType.dtfString, clientDataSet.fields);
            clientDataSet.fields.add(new ColumnDef("HAS_TASK", ColumnType.dtfInteger));
            // The expedition number comes from the current summary row, so a row with ORDEXPNUM 42
            // selects WHERE DEIEXPNUM = 42.
            clientDataSet.open("SELECT CASE WHEN TASNOINCIDENT ISNULL THEN 0 ELSE 1 END AS HAS_TASK, DELIVERYINCIDENTS.*,  PARDESIGNATION || ' ('|| DEIINCIDENTMOTIVE || ')' AS DEIINCIDENTMOTIVE \nFROM DELIVERYINCIDENTS\n  INNER JOIN DELIVERYINCIDENTMOTIVE ON PARCODEPARAM = DEIINCIDENTMOTIVE\n  LEFT JOIN TASKS ON TASNOINCIDENT = DEINODELIVERYINCIDENT\n WHERE DEIEXPNUM = " + this.database.getField("ORDEXPNUM").asInteger() + " AND DEINEEDEXPORT = 1 \n ORDER BY DEIPDTDATE DESC;");
            this.exportTables.add(clientDataSet);
            // The loop ends only through this step, once isAfterLast becomes true.
            this.database.moveNext();
        }
    }
}
