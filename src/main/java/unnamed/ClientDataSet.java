/*
 * Holds query result rows in memory for an Android screen, with a current-row cursor and browse,
 * edit, insert and delete states that mirror edits into one SQLite table. Rows come from a SQL
 * string run on the shared database, either lazily through a shared cursor (fillFromCursor) or
 * read eagerly (loadFromCursor). Moves, appends, inserts and deletes pass through the state field:
 * a pending edit or insert is saved before the current row changes, and a failed save blocks the
 * move. save writes through updateDatabase or insertToDatabase and then snapshots the row, and
 * those snapshots supply the OLD_ key values and the values cancelEdit restores. Observers receive
 * onVisitStart after a fill and onVisitAnnotation after other changes, while the optional listener
 * receives a callback around each row change.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;


import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The rows live in the inherited records list. Every index used here is an index into that list,
 * and currentIndex runs from -1 (no row) to records.size() (after the last row).
 */
public final class ClientDataSet extends OrderLineTable
        implements Serializable {

    // ##################### ATTRIBUTS #####################
    public String tableName;
    /**
     * The column definitions, in row field order. When this list is empty, the first fill creates
     * one definition per cursor column.
     */
    public final ArrayList<ColumnDef> fields;
    /**
     * The columns written by insertToDatabase. A column of type dtfDouble is written as a number
     * and any other column as its stored text.
     */
    public String[] insertFields;
    public String[] updateFields;
    public String[] deleteKeyFields;
    /**
     * A where clause whose ? placeholders are bound, in order, to the values named by keyFields.
     * deleteWhere is bound the same way from deleteKeyFields.
     */
    public String updateWhere = "";
    public String deleteWhere = "";
    /**
     * A name containing OLD_ binds the snapshot of the column named without that prefix, so an
     * UPDATE can still find a row whose key was just changed.
     */
    public String[] keyFields;
    /**
     * The sorted view is created on the first sortBy call and dropped by resetState.
     */
    public OrderLineTable sortCache;
    public boolean loading;
    public transient BaseEditor listener;
    public boolean notifyEnabled;
    public EditMode state = EditMode.BROWSE;
    /**
     * -1 means there is no current row. records.size() means the position past the last row, which
     * moveTo sets when it is asked to go past the end.
     */
    public int currentIndex = -1;
    /**
     * When true, each load selects the first row. When false, a load keeps the previous index if
     * that index is still in range.
     */
    public boolean firstOnOpen = true;
    /** Off for tables only code fills (price breaks, document statuses); the owner marks it, nothing here checks it. */
    public boolean editable = true;
    // Set while the rows are a record being created; cleared when an existing record is opened instead.
    public boolean isNew;
    /**
     * The observer list is transient and final, so a deserialized instance has no list at all.
     */
    public final transient ArrayList<DataObserver> observers = new ArrayList<DataObserver>();
    public final transient Context context;


    // ##################### CONSTRUCTEUR #####################
    public ClientDataSet(Context context) {
        this.tableName = "";
        this.context = context;
        notifyEnabled = true;
        // The map is created but never stored, so it has no effect.
        new HashMap<>();
        fields = new ArrayList<>();
    }

    // ##################### NAVIGATION ET ÉTAT #####################
    public CursorRecord getCurrentRecord() {
        CursorRecord rec = getAt(currentIndex);
        rec.loadRecord();
        return rec;
    }

    /**
     * An out-of-range index returns null rather than throwing, and the row is returned without
     * loadRecord being called.
     */
    public CursorRecord getRecord(int idx) {
        if (idx >= 0 && idx < records.size()) {
            return getAt(idx);
        }
        return null;
    }

    public CursorRecord recordAt(int idx) {
        return getRecord(idx);
    }

    public CursorRecord getRow(int idx) {
        return getRecord(idx);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    // ##################### AGRÉGATION ET RECHERCHE #####################
    public double getTotal(String colName) {
        return sumColumn(colName);
    }

    /**
     * The sum covers every row through getNumber, so an empty set gives 0.
     */
    public double sumColumn(String colName) {
        double total = 0;
        for (CursorRecord rec : records) {
            total += rec.findField(colName).getNumber();
        }
        return total;
    }

    /**
     * This method matches a field by its display text or by its stored value, while findFrom,
     * findLast and existsMatch compare the text only. Fields are checked from the last to the
     * first, and the scan stops at the first mismatch. With empty arrays every row matches, so the
     * result is 0 if any row exists. Each entry in values must be non-null because equals is
     * called on it.
     */
    public int findFirst(String[] fields, String[] values) {
        if (fields.length != values.length) return -1;
        int nbRecs = records.size();

        for (int i = 0; i < nbRecs; i++) {
            CursorRecord rec = getAt(i);
            int idx = fields.length;
            boolean toutMatche = true;

            while (--idx >= 0) {
                FieldValue fv = rec.findField(fields[idx]);
                // The stored value matches too, as the framework's indexOf compares it (the filters'
                // type shows its label, and its callers look for the type's number).
                if (!values[idx].equals(fv.getText()) && !values[idx].equals(fv.value)) {
                    toutMatche = false;
                    break;
                }
            }
            if (toutMatche) return i;
        }
        return -1;
    }

    public int indexOf(String[] fields, String[] values) {
        return findFirst(fields, values);
    }

    public int findPosition(String[] fields, String[] values) {
        return findFirst(fields, values);
    }

    public int findRow(String[] fields, String[] values) {
        return findFirst(fields, values);
    }

    /**
     * A negative start is treated as 0 and a start past the end returns -1. For example, with 5
     * rows and a match only at index 1, findFrom(..., 2) returns -1.
     */
    public int findFrom(String[] fields, String[] values, int startIdx) {
        if (startIdx < 0) startIdx = 0; // sécurité
        if (fields == null || values == null || fields.length != values.length) {
            return -1;
        }

        int nbRecs = records.size();
        for (int i = startIdx; i < nbRecs; i++) {
            CursorRecord rec = getAt(i);
            int idx = fields.length;
            boolean toutMatche = true;

            while (--idx >= 0) {
                FieldValue fv = rec.findField(fields[idx]);
                if (!values[idx].equals(fv.getText())) {
                    toutMatche = false;
                    break;
                }
            }
            if (toutMatche) return i;
        }
        return -1;
    }

    /**
     * The scan runs from the end, so the result is the highest matching index.
     */
    public int findLast(String[] fields, String[] values) {
        if (fields.length != values.length) return -1;
        int nbRecs = records.size();
        if (nbRecs == 0) return -1;
        for (int i = nbRecs - 1; i >= 0; i--) {
            CursorRecord rec = getAt(i);
            int idx = fields.length;
            boolean toutMatche = true;

            while (--idx >= 0) {
                FieldValue fv = rec.findField(fields[idx]);
                if (!values[idx].equals(fv.getText())) {
                    toutMatche = false;
                    break;
                }
            }
            if (toutMatche) return i;
        }
        return -1;
    }

    /**
     * Matching is by getText only. The result is true as soon as one row matches every pair.
     */
    public boolean existsMatch(String[] fieldNames, String[] values) {
        if (fieldNames.length != values.length) return false;
        for (CursorRecord rec : records) {
            int i = fieldNames.length;
            boolean toutMatche = true;
            while (--i >= 0) {
                if (!values[i].equals(rec.findField(fieldNames[i]).getText())) {
                    toutMatche = false;
                    break;
                }
            }
            if (toutMatche) {
                return true;
            }
        }
        return false;
    }

    // ##################### POSITION ET ÉTAT DU DATASET #####################
    // An edit or an insert is pending.
    public boolean isInEdit() {
        return state != EditMode.BROWSE;
    }

    /**
     * An empty set counts as past the end whatever currentIndex holds. Otherwise the result is
     * true only after moveTo has set currentIndex to size.
     */
    public boolean isAfterLast() {
        if (records.size() == 0) return true;
        return (currentIndex == records.size());
    }

    public boolean isFirst() {
        return (currentIndex == 0 && records.size() != 0);
    }

    /**
     * The size != 0 check stops an empty set, where currentIndex is -1 and size - 1 is also -1,
     * from counting as being on its last row.
     */
    public boolean isLast() {
        int size = records.size();
        return (currentIndex == size - 1 && size != 0);
    }


    // ###################### CHARGEMENT / NETTOYAGE / OUVERTURE ####################
    public void load(Cursor cursor, boolean notifyObservers) {
        // The index is kept before clear, because clear resets it to -1. For example, if the
        // previous index was 7, firstOnOpen is false and the new load has 5 rows, the index stays
        // -1.
        int previousIndex = currentIndex;  // index actuel
        clear();
        fillFromCursor(cursor, notifyObservers);

        if (!records.isEmpty() && firstOnOpen) {
            currentIndex = 0;
        } else if (!records.isEmpty() && previousIndex > -1 && previousIndex <= (records.size() - 1)) {
            currentIndex = previousIndex;
        }
    }

    public void open(String sql) {
        openQuery(sql, notifyEnabled);
    }

    // The names the callers use for open and openQuery.

    public void query(String sql) {
        open(sql);
    }

    public void runQuery(String sql) {
        open(sql);
    }

    public void loadQuery(String sql) {
        open(sql);
    }

    public void setQuery(String sql) {
        open(sql);
    }

    public void executeQuery(String sql, boolean notifyObservers) {
        openQuery(sql, notifyObservers);
    }

    /**
     * The query runs without bound arguments. The cursor is not closed here, because the rows
     * built by fillFromCursor keep reading it through a CursorHolder.
     */
    public void openQuery(String sql, boolean notifyObservers) {
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        Cursor c = database.rawQuery(sql, null);
        load(c, notifyObservers);
    }

    /**
     * Rows are appended after any existing rows and are not cleared, which is how fillFromSql adds
     * to a set. Each row keeps only the shared holder and its position, and its field values are
     * read later. icols maps each column definition to a cursor column by a case-insensitive name
     * match. A non-data column or a name that is not found gets -1. For example, definitions [ID
     * data, TOTAL calculated] and cursor columns [id, qty] give icols [0, -1].
     */
    public void fillFromCursor(Cursor acursor, boolean notifyObservers) {
        final int nbrec = acursor.getCount();
        if (nbrec > 0) {
            // réserve de la mémoire pour éviter les doublements de taille du vecteur
            records.ensureCapacity(records.size() + nbrec);

            final String[] cols = acursor.getColumnNames();
            final ArrayList<ColumnDef> cdlist = fields;

            if (cdlist.isEmpty()) {
                for (String col : cols) {
                    cdlist.add(new ColumnDef(col));
                }
            }

            final int nfields = cdlist.size();
            final int[] icols = new int[nfields];
            for (int i = nfields - 1; i >= 0; i--) {
                ColumnDef cd = cdlist.get(i);
                int icol = -1;
                if (cd.type == TypeField.tfData) {
                    for (int iCol = cols.length - 1; iCol >= 0; iCol--) {
                        if (StringUtils.equalsIgnoreCase(cols[iCol], cd.name)) {
                            icol = iCol;
                            break;
                        }
                    }
                }
                icols[i] = icol;
            }

            final CursorHolder holder = new CursorHolder(acursor, icols);
            for (int i = 0; i < nbrec; i++) {
                final CursorRecord record = new CursorRecord(this);
                record.cursor = holder;
                record.position = i;
                add(record);
            }
        }

        // onVisitStart is sent even when the cursor had no rows.
        if (notifyObservers) {

            // notification des observateurs
            for (DataObserver observer : observers) {
                observer.onVisitStart();
            }
        }
    }

    /**
     * No observer is notified, and currentIndex is left as it was.
     */
    public void fillFromSql(String sql) {
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        Cursor c = database.rawQuery(sql, null);
        fillFromCursor(c, false);
    }

    /**
     * Values are compared with getOriginalText, not with the current text. A match then goes
     * through moveTo, so a pending edit is saved first, and if that save fails the result is
     * false.
     */
    public boolean locate(String[] fields, String[] values) {
        if (fields == null || values == null || fields.length != values.length) {
            return false;
        }

        int nbRecs = records.size();
        for (int i = 0; i < nbRecs; i++) {
            CursorRecord rec = getAt(i);
            int idx = fields.length;
            boolean toutMatche = true;

            while (--idx >= 0) {
                FieldValue fv = rec.findField(fields[idx]);
                if (!values[idx].equals(fv.getOriginalText())) {
                    toutMatche = false;
                    break;
                }
            }

            if (toutMatche) {
                return moveTo(i);
            }
        }
        return false;
    }

    // ##################### DÉPLACEMENTS #####################
    public boolean moveTo(int idx) {
        Context context = this.context;
        try {
            int last = records.size();

            // Going past the end still saves a pending edit or insert. The method returns false
            // even when it succeeds, and the next moveNext leaves the index at size, which stops
            // loops such as clearColumn's.
            if (idx >= last) {
                if (state == EditMode.EDIT || state == EditMode.INSERT) {
                    save(true);
                }
                if (state != EditMode.BROWSE) {
                    return false;
                }
                currentIndex = last;
                return false;
            }

            // A negative index clears the current row without saving, notifying or calling the
            // listener, so any pending edit state is kept.
            if (idx < 0) {
                currentIndex = -1;
                return false;
            }

            // Moving onto the current row does nothing: no save, no notification, no listener
            // callbacks.
            if (idx != currentIndex) {
                if (state == EditMode.EDIT || state == EditMode.INSERT) {
                    save(true);
                }

                // A save that fails or is aborted leaves the state unchanged, which blocks the
                // move and keeps currentIndex where it was.
                if (state != EditMode.BROWSE) {
                    return false;
                }

                if (listener != null) {
                    listener.onLeavingRecord();
                }

                currentIndex = idx;
                // Observers are notified before onRecordEntered, so a view is refreshed before the
                // listener acts on the new row.
                notifyObservers();

                if (listener != null) {
                    listener.onRecordEntered();
                }
            }
            return true;
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
        }
        return false;
    }

    public void moveNext() {
        moveTo(currentIndex + 1);
    }

    public boolean moveToRow(int idx) {
        return moveTo(idx);
    }

    public boolean moveToPosition(int idx) {
        return moveTo(idx);
    }

    public boolean moveToFirst() {
        return moveTo(0);
    }

    public void moveToNext() {
        moveNext();
    }

    public void next() {
        moveNext();
    }

    public boolean isEof() {
        return isAfterLast();
    }

    /**
     * Adding an observer that is already registered has no effect.
     */
    public void addObserver(DataObserver obs) {
        if (!observers.contains(obs)) {
            observers.add(obs);
        }
    }

    public void moveToLast() {
        // Repositions directly, without saving edits, notifying observers or calling the listener.
        // On an empty set this gives -1.
        currentIndex = records.size() - 1;
    }

    /**
     * sortCache is created even when sorters is empty, and an empty map then returns without
     * sorting. The single static comparator is shared by every set, and each call replaces its
     * order and keys. currentIndex is not moved with its row, so after sorting it points at
     * whatever row now sits at that index.
     */
    public void sortBy(LinkedHashMap<String, SortType> sorters) {
        if (sortCache == null) {
            sortCache = new OrderLineTable(this);
        }

        if (sorters.isEmpty()) return;
        if (ColumnComparator.instance == null) {
            ColumnComparator.instance = new ColumnComparator();
        }
        ColumnComparator comparator = ColumnComparator.instance;
        comparator.order = sorters;
        comparator.keys = new ArrayList<>(sorters.keySet());
        records.sort(ColumnComparator.instance);
    }

    @Override
    public void clear() {
        // A pending edit or insert is discarded here without any listener call or database write.
        state = EditMode.BROWSE;
        // Each row not loaded yet holds one count of its cursor, which copied rows share; the
        // cursor is closed once no row is left to read it, as loadRecord does.
        for (CursorRecord rec : records) {
            CursorHolder holder = rec.cursor;
            if (holder != null && --holder.count <= 0 && holder.target != null) {
                ((Cursor) holder.target).close();
                holder.target = null;
            }
        }
        // The cursor counts are released before super.clear removes the rows, because afterwards
        // no row would be left to reach its holder.
        super.clear();
        currentIndex = -1;
        notifyObservers();
    }

    /**
     * Back to the state before the first load, for a data set emptied to be filled again: no sorted
     * view kept, not a new record, browsing with no current row.
     */
    public void resetState() {
        // The rows are not removed and observers are not notified.
        state = EditMode.BROWSE;
        currentIndex = -1;
        sortCache = null;
        isNew = false;
    }

    /**
     * Notifications are turned off first, so the notifyObservers inside clear does nothing. They
     * stay off for any later use until notifyEnabled is set again.
     */
    public void close() {
        notifyEnabled = false;

        // Each cursor is closed directly whatever its count. Setting rec.cursor to null then makes
        // clear's count loop skip these rows.
        for (CursorRecord rec : records) {
            if (rec.cursor != null) {
                CursorHolder holder = rec.cursor;
                if (holder.target != null) {
                    ((Cursor) holder.target).close();
                    holder.target = null;
                }
                rec.cursor = null;
            }
        }

        clear();
    }

    /**
     * Only an EDIT is saved first. A pending INSERT, or a failed save, leaves the state other than
     * BROWSE and the result is null. The new row is created from the column definitions and
     * becomes the last and current row, and nothing reaches the database until save calls
     * insertToDatabase.
     */
    public CursorRecord append() {
        Context context = this.context;

        if (state == EditMode.EDIT) {
            save(true);
        }

        if (state != EditMode.BROWSE) return null;
        try {

            if (listener != null) {
                listener.onLeavingRecord();
                listener.prepareInsert();
            }

            state = EditMode.INSERT;
            CursorRecord dr = new CursorRecord(this, fields);
            add(dr);
            currentIndex = records.size() - 1;
            notifyObservers();

            if (listener != null) {
                listener.onInsertStarted();
                listener.onRecordEntered();
            }
            return dr;
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
        }
        return null;
    }

    // remet les champs modifiés de l'enregistrement courant à leur valeur sauvegardée
    public void applyEdits() {

        int index = currentIndex;
        if (index >= 0 && index < records.size()) {
            CursorRecord rec = getAt(index);
            rec.loadRecord();

            for (FieldValue fv : rec.fields) {
                // The value is restored only when it differs from the snapshot, and both being
                // null counts as equal. For example, value 12 with snapshot 10 becomes 10 again.
                if (fv.value != null && !fv.value.equals(fv.snapshot) || fv.value == null && fv.snapshot != null) {
                    fv.restoreValue(fv.snapshot);
                }
            }

        }
    }

    public void cancel() {
        cancelEdit();
    }

    public void cancelEdit() {
        Context context = this.context;
        if (state == EditMode.BROWSE) {
            return;
        }
        // getCurrentRecord loads the row's fields before applyEdits reads them.
        CursorRecord record = getCurrentRecord();
        try {
            if (listener != null) {
                listener.onCancelling();
            }
            switch (state) {
                case EDIT:
                    applyEdits();
                    state = EditMode.BROWSE;
                    break;
                // The new row is still at currentIndex, so it is removed from there.
                // moveTo(currentIndex - 1) then selects the row above it. For example, a row
                // appended as index 4 leaves 4 rows with index 3 current. A row at index 0 leaves
                // the set with no current row, because moveTo(-1) sets -1.
                case INSERT:
                    int idx = currentIndex;
                    CursorRecord rec = (CursorRecord) records.remove(idx);
                    notifyObservers();
                    state = EditMode.BROWSE;
                    moveTo(currentIndex - 1);
                    break;
                case BROWSE:
                    break;
                case DELETE:
                    break;
            }
            if (listener != null) {
                listener.onCancelled();
            }
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
        }
    }

    @Override
    public void finalize() throws Throwable

    {
        super.finalize();
    }

    public void delete() {
        deleteRecord();
    }

    /**
     * The row removed is the one at currentIndex, so a valid current row is needed. The state
     * becomes DELETE with no save of a pending edit first.
     */
    public void deleteRecord() {
        Context context = this.context;
        if (records.size() <= 0) return;
        CursorRecord dr = getCurrentRecord();
        try {
            if (listener != null) {
                listener.onLeavingRecord();
                listener.onDeleting();
            }

            state = EditMode.DELETE;

            // Both tableName and deleteWhere must be non-empty for a database delete to run.
            // Otherwise the row is removed from memory only.
            if (!tableName.isEmpty() && !deleteWhere.isEmpty()) {

                String keyValues[] = new String[deleteKeyFields.length];
                for (int i = 0; i < deleteKeyFields.length; i++) {
                    String fieldName = deleteKeyFields[i];
                    // For example, a key name OLD_CODE binds the snapshot of CODE, while CODE
                    // alone binds the field's original text. The values fill the placeholders of
                    // deleteWhere in the order of deleteKeyFields.
                    if (fieldName.contains("OLD_")) {
                        String field = fieldName.replace("OLD_", "");
                        String oldValue = getOldValue(field);
                        keyValues[i] = oldValue;
                    } else {

                        String value = getField(fieldName).getOriginalText();

                        keyValues[i] = value;
                    }
                }
                SQLiteDatabase db = DatabaseProvider.getDatabase(context);
                db.delete(tableName, deleteWhere, keyValues);
            }
            CursorRecord rec = (CursorRecord) records.remove(currentIndex);
            notifyObservers();
            // Deleting the last row moves the index back by one. For example, with 3 rows,
            // deleting index 2 leaves index 1, and deleting the only row leaves -1.
            if (currentIndex == records.size()) {
                --currentIndex;
            }

            state = EditMode.BROWSE;

            if (listener != null) {
                listener.onDeleted(dr);
                listener.onRecordEntered();
            }
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
        }
    }

    public void beginEdit() {
        edit();
    }

    public void beginUpdate() {
        edit();
    }

    /**
     * Like beginEdit and beginUpdate, this method enters edit mode through edit.
     */
    public void clearState() {
        edit();
    }

    /**
     * The method only acts from BROWSE. An empty set or a missing current row raises the error,
     * which is shown in a dialog on the main thread, and the state does not change. Values are not
     * snapshotted here, so applyEdits restores them to the last save.
     */
    public void edit() {
        Context context = this.context;
        if (state != EditMode.BROWSE) return;

        try {
            if (records.isEmpty() || currentIndex < 0)
                throw new CustomError("Impossible de passer en edition sur un clientDataSet vide");
            if (listener != null) {
                listener.onEditStarting();
            }
            state = EditMode.EDIT;
            if (listener != null) {
                listener.onEditStarted();
            }
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
        }
    }

    /**
     * Every row is read here at once, unlike fillFromCursor. loading stays true for the whole
     * read, and clear notifies observers before the rows are rebuilt.
     */
    public void loadFromCursor(Cursor cursor) {
        loading = true;
        final int nbrec = cursor.getCount();
        int rec = currentIndex;
        clear();

        if (nbrec > 0) {
            // réserve de la mémoire
            records.ensureCapacity(nbrec);
            final ArrayList<Integer> columnsIdx = new ArrayList<>(
                    fields.size());
            for (ColumnDef cd : fields) {
                if (cd.type == TypeField.tfData) {
                    final String fName = cd.name;
                    cursor.getColumnIndex(fName);
                    columnsIdx.add(cursor.getColumnIndex(fName));
                } else {
                    columnsIdx.add(-1);
                }
            }

            boolean needRecalculate = false;

            // chargement en mémoire
            cursor.moveToPrevious();
            while (cursor.moveToNext()) {
                final CursorRecord record = new CursorRecord(this);

                final int nFieldValues = (!fields.isEmpty()) ? fields
                        .size() : cursor.getColumnCount();

                record.fields = new FieldValue[nFieldValues];

                if (!fields.isEmpty()) {
                    for (int i = 0, nfields = fields.size(); i < nfields; i++) {
                        final ColumnDef colDef = fields.get(i);
                        TypeField t = colDef.type;
                        if (t == TypeField.tfData) {
                            int colIndex = columnsIdx.get(i);
                            String value = cursor.getString(colIndex);

                            // Columns whose type has ordinal 3 are read again with getDouble, and
                            // those with ordinal 2 with getInt. Empty or null values become an
                            // empty string. For example, a stored 3 becomes 3.0.
                            switch (colDef.columnType.ordinal()) {
                                case 3:
                                    // colonne lue en double
                                    value = (value == null || value.isEmpty()) ? ""
                                            : String.valueOf(cursor
                                            .getDouble(colIndex));
                                    break;
                                case 2:
                                    // colonne lue en entier
                                    value = (value == null || value.isEmpty()) ? ""
                                            : String.valueOf(cursor.getInt(colIndex));
                                    break;
                                default:
                                    value = (value == null) ? "" : value;
                            }
                            record.fields[i] = new FieldValue(colDef, value,
                                    record, this);
                        } else {
                            // Calculated fields start as null and are filled by recalculate.
                            // needRecalculate is never reset, so once any calculated column is
                            // found, every later row is recalculated too.
                            if (t == TypeField.ftCalculated) {
                                needRecalculate = true;
                            }
                            record.fields[i] = new FieldValue(colDef, null,
                                    record, this);
                        }
                    }
                } else {
                    // This branch runs for the first row only. It adds the definitions and column
                    // indexes, so each later row takes the branch above, with columnsIdx holding 0
                    // to n-1.
                    final String[] columnNames = cursor.getColumnNames();
                    int nColumns = columnNames.length;
                    for (int i = 0; i < nColumns; i++) {
                        ColumnDef colDef = new ColumnDef(columnNames[i]);
                        fields.add(colDef);
                        columnsIdx.add(i);
                        record.fields[i] = new FieldValue(colDef,
                                cursor.getString(i), record, this);
                    }
                }

                if (needRecalculate) {
                    record.recalculate();
                }
                add(record);
            }

            if (!records.isEmpty() && firstOnOpen) {
                currentIndex = 0;

            } else if (!records.isEmpty() && rec > -1
                    && rec <= (records.size() - 1)) {
                currentIndex = rec;
            }
        }

        if (notifyEnabled) {
            for (DataObserver observer : observers) {
                observer.onVisitStart();
            }
        }
        loading = false;
    }

    /**
     * The new row takes the current index and the old row moves down one. For example, with index
     * 2 current, the new row is at 2, the old one moves to 3, and currentIndex now points at the
     * new row. With no current row, the call becomes append.
     */
    public CursorRecord insertBefore() {

        Context context = this.context;
        if (currentIndex < 0) {
            return append();
        }

        if (state == EditMode.EDIT) {
            save(true);
        }

        if (state != EditMode.BROWSE) {
            return null;
        }

        try {
            if (listener != null) {
                listener.onLeavingRecord();
                listener.prepareInsert();
            }

            state = EditMode.INSERT;
            CursorRecord dr = new CursorRecord(this, fields);
            int idx = currentIndex;
            records.add(idx, dr);
            notifyObservers();
            if (listener != null) {
                listener.onInsertStarted();
                listener.onRecordEntered();
            }
            return dr;
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
        }
        return null;
    }

    /**
     * insertOrThrow raises SQLException on failure. save catches only the custom errors, so that
     * exception reaches save's caller while the state is still INSERT.
     */
    public void insertToDatabase() {
        if (!tableName.equals("") && insertFields != null
                && insertFields.length > 0) {
            ContentValues values = new ContentValues();
            for (String champ : insertFields) {
                FieldValue valeur = getField(champ);
                if (valeur.column.columnType == ColumnType.dtfDouble) {
                    values.put(champ, valeur.getNumber());
                } else {
                    values.put(champ, valeur.value);
                }
            }

            // on insère la ligne dans la table
            SQLiteDatabase db = DatabaseProvider.getDatabase(context);
            db.insertOrThrow(tableName, null, values);
        }
    }

    /**
     * The snapshot is the basis for cancelling an edit and for the OLD_ key values. save takes it
     * only after the write, so the keys still see the values from before the edit.
     */
    public void saveSnapshot() {
        int index = currentIndex;
        if (index >= 0 && index < records.size()) {
            CursorRecord rec = getAt(index);
            rec.loadRecord();

            for (FieldValue fv : rec.fields) {
                fv.snapshot = fv.value;
            }

        }
    }

    /**
     * The name is matched exactly, with case. An unknown name shows a dialog on the main thread
     * and gives an empty string, and with no current row the result is also an empty string.
     */
    public String getOldValue(String fieldName) {
        int index = currentIndex;
        if (index >= 0 && index < records.size()) {
            CursorRecord rec = getAt(index);
            final ClientDataSet ds = rec.dataSet;
            rec.loadRecord();
            for (FieldValue fv : rec.fields) {
                if (fv.column.name.equals(fieldName)) {
                    return fv.snapshot;
                }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Context context = ds.context;
                String error = context.getResources().getString(fr.ralrevex.android.fwk.R.string.Title_CustomError);
                String text = "FieldName non trouvé".concat(fieldName);
                DialogUtils.show(ds.context, error, text);
            }
            return "";
        }
        return "";
    }

    public boolean post() {
        return save(true);
    }

    public boolean post(boolean checkRecord) {
        return save(checkRecord);
    }

    // The names the callers use for save: after an edit, true when the row was written.

    public boolean endUpdate(boolean checkRecord) {
        return save(checkRecord);
    }

    public boolean hasChanges(boolean checkRecord) {
        return save(checkRecord);
    }

    public boolean setModified(boolean checkRecord) {
        return save(checkRecord);
    }

    /**
     * From BROWSE the result is true at once, with no listener call. A false checkRecord skips
     * onSaving and onSaved. CustomErrorForAbort returns false silently, and the other custom
     * errors show a dialog. In each failure case the state stays as it was, so the move or append
     * that called save is blocked. DELETE falls into default and is only set back to BROWSE.
     */
    public boolean save(boolean checkRecord) {
        if (state == EditMode.BROWSE) {
            return true;
        }
        Context context = this.context;
        try {

            if (checkRecord && listener != null) {
                listener.onSaving();
            }

            switch (state) {
                case EDIT:
                    updateDatabase();
                    break;
                case INSERT:
                    insertToDatabase();
                    break;
                case BROWSE:
                    break;
                default:
                    break;
            }

            state = EditMode.BROWSE;
            saveSnapshot();

            if (checkRecord && listener != null) {
                listener.onSaved();
            }
        } catch (CustomErrorForAbort e) {
            return false;
        } catch (CustomError e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomError), e.getMessage());
            }
            return false;
        } catch (CustomErrorInvalidData e) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, context.getString(fr.ralrevex.android.fwk.R.string.Title_CustomErrorInvalidData), e.getMessage());
            }
            return false;
        }
        return true;
    }

    public void updateDatabase() {
        if (!tableName.equals("") && updateFields != null
                && updateFields.length > 0) {
            ContentValues values = new ContentValues();
            for (String champ : updateFields) {
                FieldValue valeur = getField(champ);
                if (valeur.column.columnType == ColumnType.dtfDouble) {
                    values.put(champ, valeur.getNumber());
                } else {
                    values.put(champ, valeur.value);
                }
            }

            // Keys without OLD_ take the current value, where deleteRecord takes the original
            // text. For example, with key OLD_ID and ID edited from 5 to 6, the where clause binds
            // 5, so the stored row 5 becomes 6.
            String keyValues[] = new String[keyFields.length];
            for (int i = 0; i < keyFields.length; i++) {
                String fieldName = keyFields[i];
                if (fieldName.contains("OLD_")) {
                    String field = fieldName.replace("OLD_", "");
                    String oldValue = getOldValue(field);
                    keyValues[i] = oldValue;
                } else {
                    String value = getField(fieldName).value;
                    keyValues[i] = value;
                }
            }
            SQLiteDatabase db = DatabaseProvider.getDatabase(context);
            // on met a jour l'enregistrement
            db.update(tableName, values, updateWhere, keyValues);
        }
    }

    /**
     * Remplit la colonne passée avec des valeurs à 0.
     *
     * @param colName Nom de la colonne, exemple : prix TTC
     */
    public void clearColumn(String colName) {
        // on ne fait rien si le champ de l'enregistrement courant est déjà vide
        if (getAt(currentIndex).findField(colName).isNull()) {
            return;
        }

        final int StopItem = currentIndex;
        moveTo(0);

        // Each moveNext goes through moveTo, which saves the previous row's edit. The loop ends
        // when moveTo sets the index past the last row.
        while (!isAfterLast()) {
            edit();
            this.getField(colName).setField("0");
            moveNext();
        }

        // The loop leaves the state at BROWSE, so the starting row is entered again and left in
        // edit mode, with the column marked as changed.
        moveTo(StopItem);
        edit();
        getField(colName).setChanged(true);
    }

    // copie du ClientDataSet réduit sur l'interval souhaité
    public ClientDataSet copyRange(int start, int stop) {
        ClientDataSet cds = new ClientDataSet(context);
        cds.sortCache = sortCache;
        cds.insertFields = insertFields;
        cds.updateFields = updateFields;
        cds.deleteKeyFields = deleteKeyFields;
        cds.keyFields = keyFields;
        cds.loading = loading;
        cds.notifyEnabled = notifyEnabled;
        cds.tableName = tableName;
        cds.state = state;
        cds.deleteWhere = deleteWhere;
        cds.updateWhere = updateWhere;

        for (ColumnDef def : fields) {
            ColumnDef columnCopy = new ColumnDef(def.name, def.type, def.length,
                    def.columnType, def.trimmed, def.visible, def.formatter);
            columnCopy.editable = def.editable;
            columnCopy.format = def.format;
            cds.fields.add(columnCopy);
        }

        for (int i = start; i <= stop; i++) {
            cds.add(getAt(i).copy(cds));
        }

        // An empty copy keeps the constructor's -1.
        if (!cds.records.isEmpty()) {
            cds.currentIndex = 0;
        }

        return cds;

    }

    // champ de l'enregistrement courant, ou champ détaché hors enregistrement
    public FieldValue getField(String columnName) {
        // With no current row, for example after moving past the end, the result is a detached
        // field with a null value. Writing to it changes no row.
        int index = currentIndex;
        if (index >= 0 && index < records.size()) {
            return (getAt(currentIndex)).findField(columnName);
        } else {
            ColumnDef columnDefinition = new ColumnDef(columnName );
            return new FieldValue(columnDefinition, null, null, this);
        }
    }

    // The names the callers use for getField.

    public FieldValue fieldByName(String columnName) {
        return getField(columnName);
    }

    public FieldValue getFieldByName(String columnName) {
        return getField(columnName);
    }

    public FieldValue field(String columnName) {
        return getField(columnName);
    }

    public FieldValue column(String columnName) {
        return getField(columnName);
    }

    public FieldValue getColumn(String columnName) {
        return getField(columnName);
    }

    public FieldValue findField(String columnName) {
        return getField(columnName);
    }

    // The names other callers use for the moves, edits and fills above.

    public CursorRecord rowAt(int idx) {
        return getRow(idx);
    }

    public boolean moveFirst() {
        return moveToFirst();
    }

    public void selectLast() {
        moveToLast();
    }

    public boolean seek(String[] fields, String[] values) {
        return locate(fields, values);
    }

    public CursorRecord appendRow() {
        return append();
    }

    public CursorRecord insert() {
        return insertBefore();
    }

    public boolean commit(boolean checkRecord) {
        return save(checkRecord);
    }

    public void addRecord(CursorRecord record) {
        add(record);
    }

    // A loaded copy of the row at idx, as a row of this set.
    public CursorRecord copyRecord(int idx) {
        return getRow(idx).copyFor(this);
    }

    // Adds the query's rows after the ones already loaded.
    public void appendQuery(String sql) {
        fillFromSql(sql);
    }

    /*****
     * Retourne une copie du clientdataset ne gardant que les enregistrements
     * qui respectent les filtres passés en paramètre
     *
     * @param filterList colonnes filtrées et mode de comparaison
     * @param sValues valeurs comparées, dans l'ordre des filtres
     */
    public ClientDataSet filter(LinkedHashMap<String, StringMatchMode> filterList, String[] sValues) {

        // An empty set gives copyRange(0, -1), which is an empty copy.
        ClientDataSet res = this.copyRange(0, records.size() - 1);
        ArrayList<CursorRecord> recToDelete = new ArrayList<CursorRecord>();

        // Values pair with the filters in the map's insertion order. If the counts differ, the
        // full unfiltered copy is returned.
        if (filterList.size() == sValues.length) {
            for (CursorRecord cr : res.records) {
                int i = 0;
                for (Map.Entry<String, StringMatchMode> filter : filterList
                        .entrySet()) {

                    FieldValue fv = cr.findField(filter.getKey());

                    boolean continuer = false;

                    StringMatchMode test = filter.getValue();
                    String value = sValues[i];
                    String text = fv.getText();

                     switch (test) {
                        case EQUAL:
                            continuer = (StringUtils.equals(value, text));
                            break;
                        case NOT_EQUAL:
                            continuer = !(StringUtils.equals(value, text));
                            break;
                        case EQUAL_IGNORE_CASE:
                            continuer = (StringUtils.equalsIgnoreCase(value, text));
                            break;
                        case NOT_EQUAL_IGNORE_CASE:
                            continuer = !(StringUtils.equalsIgnoreCase(value, text));
                            break;
                    }
                    // A row is rejected at its first failing filter. Rows are collected and
                    // removed after the loop, so the list is not changed while it is being
                    // iterated.
                    if (!continuer) {
                        recToDelete.add(cr);
                        break;
                    }
                    i++;
                }
            }
            res.removeAll(recToDelete);
        }
        return res;
    }

    // Refresh la vue appelante si enregistrée auprès du CDS
    public void dataChanged() {
        notifyObservers();
    }

    public void notifyChanged() {
        notifyObservers();
    }

    /**
     * onVisitAnnotation is sent here, while a fill sends onVisitStart instead. Nothing is sent
     * while notifyEnabled is false.
     */
    public void notifyObservers()

    {
        if (notifyEnabled) {
            for (DataObserver observer : observers) {
                observer.onVisitAnnotation(this);
            }
        }
    }
}
