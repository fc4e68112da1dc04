/*
 * Answers questions about pending local data by running raw SQL on the database from
 * DatabaseProvider. One method checks whether every unsent tour order is delivered or has a
 * matching incident with a DEINOTOUR value. One collects localized messages for each kind of data
 * still waiting for export, and one reports whether any unsent tour order exists. The export
 * checks are gated by the session's feature flags and run in a fixed order. Cursors are closed on
 * every path.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.util.LinkedHashSet;

public final class LockManager extends DatabaseHelper {

    /**
     * Returns true only when no row is found that is neither delivered nor sent and lacks a
     * matching incident with a DEINOTOUR value. The LEFT JOIN with IS NULL keeps orders that have
     * no such incident.
     */
    public boolean isAllDelivered() {
        Cursor cursor = DatabaseProvider.getDatabase(this.context)
                .rawQuery("SELECT  COUNT(*) FROM ORDERBYTOUR_ND2   LEFT JOIN DELIVERYINCIDENTS ON DELIVERYINCIDENTS.DEIEXPNUM  = OBTEXPNUM   INNER JOIN ORDERS ON ORDEXPNUM = OBTEXPNUM WHERE OBTISDELIVERY = 0 AND OBTISSEND = 0 AND DELIVERYINCIDENTS.DEINOTOUR IS NULL", (String[]) null);

        int count;
        try {
            // COUNT(*) always yields one row, so moveToFirst lands on a row. If reading fails, the
            // cursor is closed before the throwable is passed on.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable t) {
            cursor.close();
            throw t;
        }

        if (count > 0) {
            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    /**
     * Checks run in a fixed order, and the LinkedHashSet keeps the messages in that order. When
     * visibleOnly is true, the method returns right after the first category found non-empty.
     */
    public LinkedHashSet collectPendingExports(boolean visibleOnly) {
        LinkedHashSet<String> result = new LinkedHashSet<>();
        Context ctx = this.context;
        // The four flag groups read below (store, order, task and customer, delivery) each gate
        // their own block of checks.
        FeatureFlags featureFlags = SessionManager.getInstance(ctx).moduleAccess;

        PermissionStatus storeParams = featureFlags.storeParams;
        DeliverySettings deliveryParams = featureFlags.deliveryParams;

        if (storeParams.enabled) {

            // MessageFormatter.buildQuery builds the full query from the resource id, the opening
            // text and the closing quote.
            String query1 = MessageFormatter.buildQuery(ctx, 2132019808, new StringBuilder("SELECT * FROM STORESTATE WHERE SSTSTATE = '"), "'");
            Cursor cursor1 = DatabaseProvider.getDatabase(ctx).rawQuery(query1, (String[]) null);
            // Only existence matters, so each cursor is counted and closed straight away.
            int count1 = cursor1.getCount();
            cursor1.close();

            if (count1 > 0) {
                result.add(ctx.getString(2132020139));
                if (visibleOnly) return result;
            }

            // The second store check narrows to unexported rows, and LIMIT 1 is enough to test
            // existence.
            String query2 = ColumnHelper.buildQuery(ctx.getResources(), 2132019807, new StringBuilder("SELECT * FROM STORESTATE WHERE SSTSTATE = '"), "' AND SSTISEXPORTED = 0 LIMIT 1");
            Cursor cursor2 = DatabaseProvider.getDatabase(ctx).rawQuery(query2, (String[]) null);
            int count2 = cursor2.getCount();
            cursor2.close();

            if (count2 > 0) {
                result.add(ctx.getString(2132020140));
                if (visibleOnly) return result;
            }
        }

        // Runs when either the ND flag or the delivery flag is on.
        if (featureFlags.ndParams.enabled || deliveryParams.enabled) {
            Resources res = ctx.getResources();

            // This is a side effect on every call that reaches this block, even with visibleOnly:
            // orders with ORDNOCUSTOMER = 0 are deleted and the deletion is recorded under the
            // current user's name.
            DatabaseProvider.execute(ctx, " DELETE FROM ORDERS WHERE ORDNOCUSTOMER = 0 ");
            BaseFormatter.record(ctx, "ORDERS", "ORDNOCUSTOMER = 0 ", "Suppression commandes non envoy\u00e9es", SessionManager.getInstance(ctx).currentUser.name);

            // Matches orders that have lines, an ORDSTATUS other than 1, and either an ORDND2TYPE
            // among two resource values or a linked STORESTATE of 'C'. STOREHISTO joins by order
            // number for operation 'O', or by invoice number and company for the operation code
            // taken from a resource.
            StringBuilder sb = new StringBuilder();
            sb.append(" SELECT 1  FROM ORDERS INNER JOIN ORDERLINE ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER ");
            sb.append(" LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE ");
            sb.append("LEFT JOIN STOREHISTO ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND STOREHISTO.SHIOPERATION = 'O') OR ");
            sb.append("\t\t( STOREHISTO.SHIOPERATION = '");
            ColumnHelper.appendResources(res, 2132019817, sb,
                    "' AND \t\t\tSHIIDOPERATION = INVOICE.INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX) LEFT JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE WHERE ORDSTATUS <> 1 AND  (ORDND2TYPE in ('",
                    2132017849);
            sb.append("', '").append(res.getString(2132017850)).append("')");
            // Closes the parenthesis opened before ORDND2TYPE, so the OR stays inside the status
            // condition.
            sb.append("  OR SSTSTATE='C')");

            String orderFilterQuery = sb.toString() + " LIMIT 1";
            Cursor cursor3 = DatabaseProvider.getDatabase(ctx).rawQuery(orderFilterQuery, (String[]) null);
            int count3 = cursor3.getCount();
            cursor3.close();

            if (count3 > 0) {
                result.add(ctx.getString(2132020136));
                if (visibleOnly) return result;
            }
        }

        if (featureFlags.taskParams.enabled) {
            String taskQuery = "SELECT TASNOTASKS FROM TASKS WHERE TASISNOTTASKSENT = 1 LIMIT 1";
            Cursor cursor4 = DatabaseProvider.getDatabase(ctx).rawQuery(taskQuery, (String[]) null);
            int count4 = cursor4.getCount();
            cursor4.close();
            if (count4 > 0) {
                result.add(ctx.getString(2132020141));
                if (visibleOnly) return result;
            }
        }

        // Four checks in turn: customers, CORRES rows, payments, then deposit movements not yet
        // exported.
        if (featureFlags.customerParams.enabled) {
            String query7 = "SELECT CUSNOCUSTOMER FROM CUSTOMER WHERE CUSNEEDEXPORT=1 LIMIT 1";
            Cursor cursor7 = DatabaseProvider.getDatabase(ctx).rawQuery(query7, (String[]) null);
            int count7 = cursor7.getCount();
            cursor7.close();
            if (count7 > 0) {
                result.add(ctx.getString(2132020133));
                if (visibleOnly) return result;
            }

            String query8 = "SELECT distinct CORNOCORRES FROM CORRES WHERE CORNEEDEXPORT=1 LIMIT 1";
            Cursor cursor8 = DatabaseProvider.getDatabase(ctx).rawQuery(query8, (String[]) null);
            int count8 = cursor8.getCount();
            cursor8.close();
            if (count8 > 0) {
                result.add(ctx.getString(2132020131));
                if (visibleOnly) return result;
            }

            String query9 = "SELECT PAYNUMPAYMENT FROM PAYMENT WHERE PAYNEEDEXPORT=1 LIMIT 1";
            Cursor cursor9 = DatabaseProvider.getDatabase(ctx).rawQuery(query9, (String[]) null);
            int count9 = cursor9.getCount();
            cursor9.close();
            if (count9 > 0) {
                result.add(ctx.getString(2132020138));
                if (visibleOnly) return result;
            }

            String query10 = " SELECT * FROM MVTDEPOSIT WHERE MDEISEXPORTED = 0 LIMIT 1";
            Cursor cursor10 = DatabaseProvider.getDatabase(ctx).rawQuery(query10, (String[]) null);
            int count10 = cursor10.getCount();
            cursor10.close();
            if (count10 > 0) {
                result.add(ctx.getString(2132020132));
                if (visibleOnly) return result;
            }
        }

        if (deliveryParams.enabled) {
            ClientDataSet cds = new ClientDataSet(ctx);
            cds.fields.add(new ColumnDef("ORDEXPNUM", ColumnType.dtfInteger));
            cds.fields.add(new ColumnDef("DEONAME", ColumnType.dtfString));

            String deliveryIncidentQuery = "SELECT distinct DELIVERYINCIDENTS.*, ORDNOCUSTOMER FROM DELIVERYINCIDENTS   INNER JOIN ORDERS ON DEIEXPNUM = ORDEXPNUM  WHERE DEINEEDEXPORT = 1  ORDER BY ORDNOCUSTOMER, DEIPDTDATE";
            // try-with-resources closes this cursor even on the early return. The query has no
            // LIMIT, so all matching rows are counted.
            try (Cursor cursor11 = DatabaseProvider.getDatabase(ctx).rawQuery(deliveryIncidentQuery, (String[]) null)) {

                boolean hasDelivery = cursor11.getCount() > 0;
                if (hasDelivery) {
                    result.add(ctx.getString(2132020135));
                    if (visibleOnly) return result;
                }
            }

            String deposit1Query = "SELECT DPBNODEPOSITPORTABLEBACK FROM DEPOSITPORTABLEBACK WHERE DPBNEEDEXPORT=1 LIMIT 1";
            Cursor cursor12 = DatabaseProvider.getDatabase(ctx).rawQuery(deposit1Query, (String[]) null);
            int count12 = cursor12.getCount();
            cursor12.close();
            if (count12 > 0) {
                result.add(ctx.getString(2132020142));
                if (visibleOnly) return result;
            }

            String deposit2Query = "SELECT MDLNOOPERATION FROM MVTDEPOSITLINE WHERE MDLNEEDEXPORT=1 LIMIT 1";
            Cursor cursor13 = DatabaseProvider.getDatabase(ctx).rawQuery(deposit2Query, (String[]) null);
            int count13 = cursor13.getCount();
            cursor13.close();
            if (count13 > 0) {
                // This is the last check, so there is no early return.
                result.add(ctx.getString(2132020137));
            }
        }

        return result;
    }

    /**
     * True if any unsent order is linked to a tour through DELIVERYORDER; the finally block closes
     * the cursor after getCount.
     */
    public boolean hasTourOrdersToSend() {
        String query = "SELECT ORDEXPNUM FROM ORDTOUR  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER  INNER JOIN ORDERBYTOUR_ND2 ON ORDEXPNUM=OBTEXPNUM  WHERE OBTISSEND = 0";
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, (String[]) null);
        try {
            return cursor.getCount() != 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The context is passed to DatabaseHelper, which supplies the this.context used by the queries
     * above.
     */
    public LockManager(Context context) {
        super(context);
    }
}
