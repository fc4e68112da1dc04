/*
 * Reads the task filter's two spinner lists from the database into data sets: natures from
 * NOTECODE and statuses from TASKSTATUS. Each list is built the same way: its columns are
 * declared, the query is opened, a row is inserted before the first one, and only its two
 * designation columns are filled. loadStatuses refills the status list for one task type and
 * inserts that first row again. close releases both data sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * The task filter's spinner lists: the task natures (NOTECODE) and statuses (TASKSTATUS), each in
 * code order behind a first "all" row, read as TaskListController reads its own.
 */
public final class FilterData extends DatabaseHelper {
    public final int kind;
    public final ClientDataSet natureData;
    public final ClientDataSet statusData;

    public FilterData(Context context, int kind) {
        super(context);
        this.kind = kind;
        Resources resources = context.getResources();

        this.natureData = new ClientDataSet(context);
        // Each column name matches an alias in the query below; PARCOLOR is the only integer
        // column.
        ColumnRegistry.addColumn("CodeSpinnerNature", ColumnType.dtfString, natureData.fields);
        ColumnRegistry.addColumn("DesignationNature", ColumnType.dtfString, natureData.fields);
        ColumnRegistry.addColumn("TaskDesignationNature", ColumnType.dtfString, natureData.fields);
        ColumnRegistry.addColumn("Type", ColumnType.dtfString, natureData.fields);
        ColumnRegistry.addColumn("PARCOLOR", ColumnType.dtfInteger, natureData.fields);
        this.natureData.listener = new ContextListener(context);
        // The concatenation shows a code beside its designation; for example, designation Repair
        // with code REP reads "Repair (REP)".
        this.natureData.open("SELECT PARCOLOR,PARCODEPARAM AS CodeSpinnerNature,PARDESIGNATION AS DesignationNature,PARDESIGNATION ||' ('|| PARCODEPARAM || ')' AS TaskDesignationNature,PARTASKTYPE AS Type FROM NOTECODE ORDER BY CodeSpinnerNature");
        this.natureData.moveTo(0);
        // Moving to row 0 and then inserting before it puts the new row at position 0, which is
        // the spinner's first entry; its code and type stay unset.
        this.natureData.insertBefore();
        this.natureData.getField("DesignationNature").setField(resources.getString(2132018112));
        this.natureData.getField("TaskDesignationNature").setField(resources.getString(2132018112));
        // Saving commits the inserted row, so it stays in the list.
        this.natureData.save(true);

        this.statusData = new ClientDataSet(context);
        ColumnRegistry.addColumn("CodeSpinnerStatus", ColumnType.dtfString, statusData.fields);
        ColumnRegistry.addColumn("DesignationStatus", ColumnType.dtfString, statusData.fields);
        ColumnRegistry.addColumn("TaskDesignationStatus", ColumnType.dtfString, statusData.fields);
        ColumnRegistry.addColumn("Type", ColumnType.dtfString, statusData.fields);
        ColumnRegistry.addColumn("DefaultSatus", ColumnType.dtfString, statusData.fields);
        ColumnRegistry.addColumn("FinalStatus", ColumnType.dtfString, statusData.fields);
        this.statusData.open("SELECT TSTCODEPARAM AS CodeSpinnerStatus,TSTDESIGNATION AS DesignationStatus,TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' AS TaskDesignationStatus,TSTTASKTYPE AS Type,TSTDEFAULTSTATUS AS DefaultSatus,TSTFINALSTATUS AS FinalStatus FROM TASKSTATUS ORDER BY CodeSpinnerStatus;");
        this.statusData.moveTo(0);
        this.statusData.insertBefore();
        this.statusData.getField("DesignationStatus").setField(resources.getString(2132018112));
        this.statusData.getField("TaskDesignationStatus").setField(resources.getString(2132018112));
        this.statusData.save(true);
    }

    /**
     * The statuses of one task type (all of them for an empty type), behind the same first "all"
     * row: the status list follows the nature picked, as TaskListController.bindStatuses does.
     */
    public final void loadStatuses(String type) {
        String sql = "SELECT TSTCODEPARAM AS CodeSpinnerStatus,TSTDESIGNATION AS DesignationStatus,TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' AS TaskDesignationStatus,TSTTASKTYPE AS Type,TSTDEFAULTSTATUS AS DefaultSatus,TSTFINALSTATUS AS FinalStatus FROM TASKSTATUS";
        String[] args = null;
        // A null type and an empty type both skip the WHERE clause, so args stays null and every
        // status is read.
        if (type != null && !type.equals("")) {
            sql += " WHERE TSTTASKTYPE = ?";
            args = new String[]{type};
        }
        // ORDER BY is appended after the optional WHERE so the clauses keep their SQL order. The
        // load refills the same statusData and its declared fields.
        this.statusData.load(getDatabase(this.context).rawQuery(sql + " ORDER BY CodeSpinnerStatus;", args), this.statusData.notifyEnabled);
        this.statusData.moveTo(0);
        // The first row is inserted again after each load, so position 0 is still the "all" entry
        // after the nature changes.
        this.statusData.insertBefore();
        this.statusData.getField("DesignationStatus").setField(this.context.getResources().getString(2132018112));
        this.statusData.getField("TaskDesignationStatus").setField(this.context.getResources().getString(2132018112));
        this.statusData.save(true);
    }

    @Override
    public void close() {
        // Both data sets are closed here, since the constructor opened both.
        this.natureData.close();
        this.statusData.close();
    }
}
