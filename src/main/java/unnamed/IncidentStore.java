/*
 * Records a free-text delivery incident for one expedition in DELIVERYINCIDENTS. The constructor
 * fixes the expedition number and describes the table's columns and statements on a ClientDataSet.
 * saveIncident writes a row with motive "**" for a given tour: it inserts when no such row exists
 * for that expedition and tour, and otherwise rewrites the matching rows. saveForCurrentTour finds
 * a tour for the expedition through its orders and hands it to saveIncident. incidentId keeps the
 * id allocated by the latest save.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class IncidentStore extends DatabaseHelper {
    public final ClientDataSet table;
    public final int expeditionNumber;
    public final Resources resources;
    public CustomerEncoursHolder observer;
    public int incidentId;

    /**
     * Binds the store to one expedition and sets up table for DELIVERYINCIDENTS: the insert column
     * list, update and delete statements keyed by DEINODELIVERYINCIDENT using the old key value,
     * and a type for each column.
     */
    public IncidentStore(Context ctx, int expId) {
        super(ctx);
        resources = ctx.getResources();
        expeditionNumber = expId;
        table = new ClientDataSet(ctx);
        table.tableName = "DELIVERYINCIDENTS";
        table.insertFields = new String[]{"DEINODELIVERYINCIDENT", "DEIEXPNUM", "DEINOTOUR", "DEIINCIDENTMOTIVE", "DEICOMMENT", "DEICREATOR", "DEIPDTDATE", "DEIPDTTIME", "DEINEEDEXPORT"};
        table.updateFields = new String[]{"DLSSTEP", "DLSNOAVOIR"};
        table.updateWhere = "DEINODELIVERYINCIDENT = ?";
        table.keyFields = new String[]{"OLD_DEINODELIVERYINCIDENT"};
        table.deleteWhere = "DEINODELIVERYINCIDENT = ?";
        table.deleteKeyFields = new String[]{"OLD_DEINODELIVERYINCIDENT"};
        table.fields.add(new ColumnDef("DLSNODELIVERYSTATE", ColumnType.dtfInteger));
        table.fields.add(new ColumnDef("DEIEXPNUM", ColumnType.dtfInteger));
        table.fields.add(new ColumnDef("DEINODELIVERYINCIDENT", ColumnType.dtfInteger));
        table.fields.add(new ColumnDef("DEINOTOUR", ColumnType.dtfInteger));
        table.fields.add(new ColumnDef("DEIINCIDENTMOTIVE", ColumnType.dtfString));
        table.fields.add(new ColumnDef("DEICOMMENT", ColumnType.dtfString));
        table.fields.add(new ColumnDef("DEICREATOR", ColumnType.dtfString));
        table.fields.add(new ColumnDef("DEIPDTDATE", ColumnType.dtfDateTime));
        table.fields.add(new ColumnDef("DEIPDTTIME", ColumnType.dtfString));
        table.fields.add(new ColumnDef("DEINEEDEXPORT", ColumnType.dtfInteger));
        table.listener = new RowCallback(this, ctx, 2);
    }

    /**
     * Releases the ClientDataSet built in the constructor.
     */
    @Override
    public void close() {
        if (table != null) {
            table.close();
        }
    }

    /**
     * Builds a complete incident row, then inserts it or overwrites every existing "**" row for
     * this expedition and tour. Repeated calls for the same tour therefore rewrite that row rather
     * than add new ones.
     */
    public void saveIncident(int tourNumber, String comment) {
        ContentValues values = new ContentValues();
        String username = SessionManager.getInstance(context).currentUser.name;
        // A new id is taken on every call, before the code knows whether it will insert or update.
        // On the update path the new id also replaces the existing row's DEINODELIVERYINCIDENT,
        // because values carries that column.
        incidentId = nextSecureId("DELIVERYINCIDENTS", "DEINODELIVERYINCIDENT", username);
        values.put("DEINODELIVERYINCIDENT", incidentId);
        values.put("DEIEXPNUM", expeditionNumber);
        values.put("DEINOTOUR", tourNumber);
        values.put("DEIINCIDENTMOTIVE", "**");
        values.put("DEICOMMENT", comment);
        values.put("DEICREATOR", username);
        values.put("DEIPDTDATE", DateUtils.today());
        // The time is stored apart from the date as 24-hour text, e.g. 14:05:09.
        values.put("DEIPDTTIME", new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()));
        // Set to 1 on both paths, so a rewritten row is flagged again as well.
        values.put("DEINEEDEXPORT", 1);
        String sql = "SELECT DEIINCIDENTMOTIVE \n" +
                "FROM DELIVERYINCIDENTS\n" +
                "WHERE DEIINCIDENTMOTIVE = '**' AND DEIEXPNUM=" +
                expeditionNumber + " AND DEINOTOUR=" + tourNumber;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        // A count of zero means no "**" row exists yet for this expedition and tour.
        if (cursor.getCount() == 0) {
            DatabaseProvider.getDatabase(context).insertOrThrow("DELIVERYINCIDENTS", null, values);
        } else {
            DatabaseProvider.getDatabase(context).update(
                    "DELIVERYINCIDENTS",
                    values,
                    "DEIINCIDENTMOTIVE = ? AND DEIEXPNUM= ? AND DEINOTOUR= ?",
                    new String[]{"**", String.valueOf(expeditionNumber), String.valueOf(tourNumber)}
            );
        }
    }

    /**
     * Uses only the first tour found for the expedition through its orders; if the query returns
     * no rows, nothing is saved. With several tours, which one comes first is not fixed, because
     * the query has no ORDER BY.
     */
    public void saveForCurrentTour(String comment) {
        String query = "SELECT DISTINCT ORDTOUNOTOUR\n" +
                "FROM ORDTOUR\n" +
                "  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR\n" +
                "  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER\n" +
                "WHERE ORDEXPNUM = " + expeditionNumber;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                int tour = cursor.getInt(0);
                saveIncident(tour, comment);
            }
        } finally {
            cursor.close();
        }
    }
}
