/*
 * Defines the in-memory datasets for the CORRES table of correspondents and its CORRESUPDATEFIELDS
 * companion, and answers small lookups against the database. Both constructors build the
 * corresTable and updateFieldsTable column layouts, so these exist before any other call.
 * loadCorresForEdit copies the record currently selected in corresTable into a new editTable. It
 * then marks which columns may be edited, using the CORRESUPDATEFIELDS rows of the given
 * correspondent number. getCorresName and getCountryDesignation each run a query, read only the
 * first row and fall back to an empty string. close releases whichever of the five datasets are
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.util.ArrayList;

/**
 * Keeps one dataset per table role; all of them are built from the context inherited from
 * DatabaseHelper.
 */
public final class CorresDatabase extends DatabaseHelper {
    public ClientDataSet corresTable;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it at the int
     * default of 0.
     */
    public int corresNo;
    /**
     * Created by loadCorresForEdit, so it stays null until that method has run.
     */
    public ClientDataSet editTable;
    /**
     * Neither auxiliary dataset is assigned in this class; close releases them only when something
     * has set them.
     */
    public ClientDataSet auxTable1 = null;
    public ClientDataSet auxTable2 = null;
    public final Resources resources;
    public ClientDataSet updateFieldsTable;

    public CorresDatabase(Context context) {
        super(context);
        this.resources = context.getResources();
        initCorresTable();
        initUpdateFieldsTable();
    }

    /**
     * Same setup as the other constructor, plus recording the correspondent number.
     */
    public CorresDatabase(Context context, int corresNo) {
        super(context);
        this.resources = context.getResources();
        this.corresNo = corresNo;
        initCorresTable();
        initUpdateFieldsTable();
    }

    /**
     * Each dataset is closed only when non-null, because editTable and the auxiliary tables can
     * still be unset when close runs.
     */
    @Override // unnamed.DatabaseHelper
    public final void close() {
        ClientDataSet clientDataSet = this.corresTable;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
        ClientDataSet clientDataSet2 = this.editTable;
        if (clientDataSet2 != null) {
            clientDataSet2.close();
        }
        ClientDataSet clientDataSet3 = this.auxTable1;
        if (clientDataSet3 != null) {
            clientDataSet3.close();
        }
        ClientDataSet clientDataSet4 = this.auxTable2;
        if (clientDataSet4 != null) {
            clientDataSet4.close();
        }
        ClientDataSet clientDataSet5 = this.updateFieldsTable;
        if (clientDataSet5 != null) {
            clientDataSet5.close();
        }
    }

    /**
     * Describes CORRESUPDATEFIELDS: a row number, the owning correspondent number and the name of
     * one CORRES column. loadCorresForEdit reads this table with its own query rather than through
     * this dataset.
     */
    public final void initUpdateFieldsTable() {
        Context context = this.context;
        ClientDataSet clientDataSet = new ClientDataSet(context);
        this.updateFieldsTable = clientDataSet;
        clientDataSet.tableName = "CORRESUPDATEFIELDS";
        this.updateFieldsTable.insertFields = new String[]{"CORUPDFIELDNO", "CORUPDFIELDNOCORRES", "CORUPDFIELDFIELDNAME"};
        this.updateFieldsTable.fields.add(new ColumnDef("CORUPDFIELDNO", ColumnType.dtfInteger));
        ColumnRegistry.addField("CORUPDFIELDNOCORRES", ColumnType.dtfInteger, this.updateFieldsTable.fields);
        this.updateFieldsTable.fields.add(new ColumnDef("CORUPDFIELDFIELDNAME", ColumnType.dtfString));
        this.updateFieldsTable.listener = new UpdateFieldsListener(this, context, 0);
    }

    public final void initCorresTable() {
        Context context = this.context;
        ClientDataSet clientDataSet = new ClientDataSet(context);
        this.corresTable = clientDataSet;
        clientDataSet.tableName = "CORRES";
        // Every persisted column including the key CORNOCORRES; INFONOCORRES is declared as a
        // field below but is not among these.
        this.corresTable.insertFields = new String[]{"CORNOCORRES", "CORNOCUSTOMER", "CORNEEDEXPORT", "CORFUNCTION", "CORTYPE", "CORMOBILE", "CORNAME", "CORFIRSTNAME", "CORPHONE", "CORFAX", "COREMAIL", "CORCOMMENT", "CORADDRESS1", "CORADDRESS2", "CORZIPCODE", "CORCITY", "CORCOUNTRY", "CORCIVILITY", "CORISNEWCORRES"};
        // The insert list minus CORNOCORRES, which is the row key and appears only in the WHERE
        // clause.
        this.corresTable.updateFields = new String[]{"CORNOCUSTOMER", "CORNEEDEXPORT", "CORFUNCTION", "CORTYPE", "CORMOBILE", "CORNAME", "CORFIRSTNAME", "CORPHONE", "CORFAX", "COREMAIL", "CORCOMMENT", "CORADDRESS1", "CORADDRESS2", "CORZIPCODE", "CORCITY", "CORCOUNTRY", "CORCIVILITY", "CORISNEWCORRES"};
        this.corresTable.updateWhere = "CORNOCORRES = ?";
        // OLD_CORNOCORRES pairs with the single ? in updateWhere; deletes pair deleteKeyFields
        // with deleteWhere the same way.
        this.corresTable.keyFields = new String[]{"OLD_CORNOCORRES"};
        this.corresTable.deleteWhere = "CORNOCORRES = ?";
        this.corresTable.deleteKeyFields = new String[]{"OLD_CORNOCORRES"};
        ColumnDef columnDef = new ColumnDef("CORNOCORRES", ColumnType.dtfInteger);
        // Each chained call receives the previous ColumnDef and returns a new integer column;
        // CORISNEWCORRES, CORNEEDEXPORT and INFONOCORRES are each marked non-editable right after
        // creation.
        ColumnDef createAfter = ColumnRegistry.addAndCreateColumn(this.corresTable.fields, columnDef, "CORISNEWCORRES", ColumnType.dtfInteger);
        createAfter.editable = false;
        ColumnDef createAfter2 = ColumnRegistry.addAndCreateColumn(this.corresTable.fields, createAfter, "CORNEEDEXPORT", ColumnType.dtfInteger);
        createAfter2.editable = false;
        ColumnDef createAfter3 = ColumnRegistry.addAndCreateColumn(this.corresTable.fields, createAfter2, "INFONOCORRES", ColumnType.dtfInteger);
        createAfter3.editable = false;
        this.corresTable.fields.add(createAfter3);
        ColumnRegistry.addField("CORNOCUSTOMER", ColumnType.dtfInteger, this.corresTable.fields);
        this.corresTable.fields.add(new ColumnDef("CORNAME", ColumnType.dtfString));
        ColumnRegistry.addField("CORFIRSTNAME", ColumnType.dtfString, this.corresTable.fields);
        // One string type serves every remaining text column.
        ColumnType columnType = ColumnType.dtfString;
        ColumnRegistry.addField("CORPHONE", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORFUNCTION", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORFAX", columnType, this.corresTable.fields);
        ColumnRegistry.addField("COREMAIL", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORCOMMENT", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORADDRESS1", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORADDRESS2", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORZIPCODE", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORCITY", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORCOUNTRY", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORCIVILITY", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORMOBILE", columnType, this.corresTable.fields);
        ColumnRegistry.addField("CORTYPE", columnType, this.corresTable.fields);
        // Attached last, after the column list is complete.
        this.corresTable.listener = new TotalTvaListener(this, context, 0);
    }

    /**
     * The integer is appended straight into the SQL text. Column 2 (CORNAME) comes before column 1
     * (CORFIRSTNAME), so the result is CORNAME, a space, then CORFIRSTNAME. No matching row gives
     * an empty string.
     */
    public final String getCorresName(int corNoCorres) {
        String query = SqlBuilder.appendInt(corNoCorres, "SELECT CORNOCORRES, CORFIRSTNAME, CORNAME FROM CORRES WHERE CORNOCORRES = ");
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, null);
        String name = cursor.moveToFirst() ? cursor.getString(2) + " " + cursor.getString(1) : "";
        cursor.close();
        return name;
    }

    /**
     * The code is bound as a query parameter; only the first matching PARDESIGNATION is returned,
     * and an unknown code yields an empty string.
     */
    public final String getCountryDesignation(String countryCode) {
        Cursor rawQuery = DatabaseProvider.getDatabase(this.context).rawQuery("SELECT PARDESIGNATION, PARCODEPARAM FROM COUNTRY  WHERE PARCODEPARAM = ? ;", new String[]{String.valueOf(countryCode)});
        String designation = "";
        if (rawQuery.moveToFirst()) {
            designation = rawQuery.getString(0);
        }
        rawQuery.close();
        return designation;
    }

    /**
     * corresTable must already be positioned on a record, because that record is what gets copied.
     * corNoCorres only drives the lookup of editable columns, not the choice of record.
     */
    public final ClientDataSet loadCorresForEdit(int corNoCorres) {
        Context context = this.context;
        ClientDataSet clientDataSet = new ClientDataSet(context);
        this.editTable = clientDataSet;
        // The column set mirrors corresTable's, without CORTYPE.
        clientDataSet.fields.add(new ColumnDef("CORNOCORRES", ColumnType.dtfInteger));
        ColumnRegistry.addField("CORISNEWCORRES", ColumnType.dtfInteger, this.editTable.fields);
        ColumnRegistry.addField("CORNEEDEXPORT", ColumnType.dtfInteger, this.editTable.fields);
        ColumnRegistry.addField("INFONOCORRES", ColumnType.dtfInteger, this.editTable.fields);
        ColumnRegistry.addField("CORNOCUSTOMER", ColumnType.dtfInteger, this.editTable.fields);
        this.editTable.fields.add(new ColumnDef("CORNAME", ColumnType.dtfString));
        ColumnRegistry.addField("CORFIRSTNAME", ColumnType.dtfString, this.editTable.fields);
        ColumnType columnType = ColumnType.dtfString;
        ColumnRegistry.addField("CORPHONE", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORFUNCTION", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORFAX", columnType, this.editTable.fields);
        ColumnRegistry.addField("COREMAIL", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORCOMMENT", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORADDRESS1", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORADDRESS2", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORZIPCODE", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORCITY", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORCOUNTRY", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORCIVILITY", columnType, this.editTable.fields);
        ColumnRegistry.addField("CORMOBILE", columnType, this.editTable.fields);
        ClientDataSet clientDataSet2 = this.corresTable;
        // Captured from corresTable's selection before the insert, so the copy comes from that
        // table rather than the new dataset.
        CursorRecord currentRecord = clientDataSet2.recordAt(clientDataSet2.currentIndex);
        // A pending edit is saved first, so the insert below can start from browse state.
        if (clientDataSet.state == EditMode.EDIT) {
            clientDataSet.save(true);
        }
        if (clientDataSet.state == EditMode.BROWSE) {
            try {
                // keeps the CustomError handler below acceptable to the compiler
                if (false) {
                    throw (CustomError) null;
                }
                // The listener hooks bracket the insert: beforeInsert and beforeScroll run first,
                // then the state change, the record append and the index move, then afterInsert
                // and afterScroll.
                BaseEditor listener = clientDataSet.listener;
                if (listener != null) {
                    listener.beforeInsert();
                    clientDataSet.listener.beforeScroll();
                }
                clientDataSet.state = EditMode.INSERT;
                clientDataSet.addRecord(currentRecord.copyFor(clientDataSet));
                // Points at the appended record, which is last in the list; with a single record
                // the index becomes 0.
                clientDataSet.currentIndex = clientDataSet.records.size() - 1;
                clientDataSet.dataChanged();
                BaseEditor listener2 = clientDataSet.listener;
                if (listener2 != null) {
                    listener2.afterInsert();
                    clientDataSet.listener.afterScroll();
                }
            } catch (CustomError e) {
                // Errors from the hooks produce a dialog only on the main thread; on any other
                // thread they are dropped silently.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    String title = clientDataSet.context.getString(2132018127);
                    String message = e.getMessage();
                    DialogUtils.showMessage(clientDataSet.context, title, message);
                }
            } catch (CustomErrorInvalidData e) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    String title = clientDataSet.context.getString(2132018128);
                    String message = e.getMessage();
                    DialogUtils.showMessage(clientDataSet.context, title, message);
                }
            }
        }
        // Collects the CORRES column names allowed for this correspondent.
        ArrayList editableNames = new ArrayList();
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.appendInt(corNoCorres, "SELECT CORUPDFIELDFIELDNAME FROM CORRESUPDATEFIELDS WHERE CORUPDFIELDNOCORRES = "), null);
        // The loop stops at the end of the cursor; an exception while reading keeps whatever names
        // were gathered up to that point.
        if (rawQuery.getCount() > 0) {
            try {
                rawQuery.moveToFirst();
                while (!rawQuery.isAfterLast()) {
                    editableNames.add(rawQuery.getString(rawQuery.getColumnIndex("CORUPDFIELDFIELDNAME")));
                    rawQuery.moveToNext();
                }
            } catch (Exception ignored) {
            }
        }
        rawQuery.close();
        // When at least one name was found, both key columns are forced in at the front. A stored
        // ["CORNAME"] becomes ["CORNOCUSTOMER", "CORNOCORRES", "CORNAME"]. If nothing was found,
        // the list stays empty and every column ends non-editable.
        if (!editableNames.isEmpty()) {
            if (!editableNames.contains("CORNOCORRES")) {
                editableNames.add(0, "CORNOCORRES");
            }
            if (!editableNames.contains("CORNOCUSTOMER")) {
                editableNames.add(0, "CORNOCUSTOMER");
            }
        }
        ArrayList<ColumnDef> fields = this.editTable.fields;
        int size = fields.size();
        // Each column becomes editable exactly when its name is in the list, overwriting any
        // earlier flag such as those set in initCorresTable.
        for (int i = 0; i < size; i++) {
            ColumnDef columnDef = fields.get(i);
            columnDef.editable = editableNames.contains(columnDef.name);
        }
        return this.editTable;
    }
}
