package unnamed;

import android.content.Context;

/**
 * What the delivery export sends: the delivery incidents and the deposit lines still to export,
 * with the customer of their order (each sent in one file per customer), and the trunk unloading
 * rows still to export.
 */
public final class DeliveryExportSession extends DatabaseHelper {
    public final ClientDataSet incidentTable;
    public final ClientDataSet depositTable;
    public final ClientDataSet trunkTable;

    public DeliveryExportSession(Context context) {
        super(context);
        this.incidentTable = new ClientDataSet(context);
        this.incidentTable.open("SELECT DISTINCT ORDNOCUSTOMER, DELIVERYINCIDENTS.* FROM DELIVERYINCIDENTS"
                + " JOIN ORDERS ON ORDEXPNUM = DEIEXPNUM WHERE DEINEEDEXPORT = 1 ORDER BY ORDNOCUSTOMER");
        this.depositTable = new ClientDataSet(context);
        this.depositTable.open("SELECT ORDNOCUSTOMER, MVTDEPOSITLINE.* FROM MVTDEPOSITLINE"
                + " JOIN ORDERS ON ORDNOORDER = MDLNOOPERATION WHERE MDLNEEDEXPORT = 1 ORDER BY ORDNOCUSTOMER");
        this.trunkTable = new ClientDataSet(context);
        this.trunkTable.open("SELECT * FROM DEPOSITPORTABLEBACK WHERE DPBNEEDEXPORT = 1");
    }

    /** The database can be written to. */
    public final boolean isAvailable() {
        return getDatabase(this.context).isOpen();
    }

    /** An empty table with the incidents' columns, filled with one customer's rows at a time. */
    public final ClientDataSet createIncidentSnapshot() {
        return snapshotOf(this.incidentTable);
    }

    /** An empty table with the deposit lines' columns, filled with one customer's rows at a time. */
    public final ClientDataSet createDepositSnapshot() {
        return snapshotOf(this.depositTable);
    }

    public final ClientDataSet snapshotOf(ClientDataSet table) {
        ClientDataSet snapshot = new ClientDataSet(this.context);
        snapshot.fields.addAll(table.fields);
        return snapshot;
    }

    @Override
    public final void close() {
        this.incidentTable.close();
        this.depositTable.close();
        this.trunkTable.close();
    }
}
