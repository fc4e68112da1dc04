/*
 * A row of a ClientDataSet, either already loaded into a fields array or waiting to be read from a
 * shared cursor at a stored position. loadRecord reads the cursor once, fills the fields and runs
 * recalculate when any column is calculated. It then lowers the holder's count and closes the
 * cursor when no row still needs it. copy and copyFor duplicate rows, and findField and its
 * aliases load the row before searching it by name. recalculate lets the data set's listener fill
 * calculated fields, then records their values as snapshots.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.database.Cursor;
import android.os.Looper;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.io.Serializable;
import java.util.ArrayList;

public final class CursorRecord implements Serializable {

    /**
     * Shared between copies of an unloaded row and dropped by loadRecord once the row has been
     * read. Being transient, it is skipped by serialization.
     */
    public transient CursorHolder cursor;
    /**
     * Null means not yet loaded. When set, entries follow the order of the data set's columns.
     */
    public FieldValue[] fields;
    public final ClientDataSet dataSet;
    /**
     * The cursor row read by loadRecord; it only matters while cursor is set.
     */
    public int position;

    public CursorRecord(ClientDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public CursorRecord(ClientDataSet dataSet, ArrayList columns) {
        this(dataSet);
        int size = columns.size();
        this.fields = new FieldValue[size];
        // With zero columns the array stays empty and no recalculation happens.
        if (size > 0)
        {
            boolean hasCalculatedField = false;
            for (int i = 0; i < size; i++)
            {
                ColumnDef column = (ColumnDef)columns.get(i);
                if (column.type == TypeField.ftCalculated) {
                    hasCalculatedField = true;
                }
                // Fields start with null values, unlike fields read by loadRecord, which are never
                // null.
                this.fields[i] = new FieldValue(column, null, this, dataSet);
            }
            // Recalculation runs once, after every field exists, so the listener can read any
            // column.
            if (hasCalculatedField) {
                this.recalculate();
            }
        }
    }

    /**
     * A loaded copy of this row for the target set: one field per target column, holding the
     * value of this row's field of the same name (null when it has none).
     */
    public final CursorRecord copyFor(ClientDataSet target) {
        // Loading first gives an unloaded source row the fields to copy values from.
        this.loadRecord();
        int size = target.fields.size();
        CursorRecord copy = new CursorRecord(target);
        copy.fields = new FieldValue[size];
        for (int i = 0; i < size; i++) {
            ColumnDef column = target.fields.get(i);
            String value = null;
            if (this.fields != null) {
                // Each target column scans this row's fields by exact name, and the first match
                // wins if names repeat. A target column with no match gets a null value.
                for (FieldValue field : this.fields) {
                    if (field.column.name.equals(column.name)) {
                        value = field.value;
                        break;
                    }
                }
            }
            copy.fields[i] = new FieldValue(column, value, copy, target);
        }
        return copy;
    }

    public final void recalculate()
    {
        // With no listener nothing happens, not even the snapshot of calculated fields.
        ClientDataSet dataSet = this.dataSet;
        BaseEditor listener = dataSet.listener;
        if (listener != null)
        {
            try
            {
                EditMode state = dataSet.state;
                EditMode browseMode = EditMode.BROWSE;
                // In BROWSE the state is switched to EDIT for the callback and restored in
                // finally, even on error. Any other state is left untouched.
                if (state == browseMode)
                {
                    dataSet.state = EditMode.EDIT;
                    try {
                        listener.onCalculateFields(this);
                    } finally {
                        dataSet.state = browseMode;
                    }
                }
                else
                    listener.onCalculateFields(this);
            }
            catch (CustomError error)
            {
                // Errors are shown in a dialog only on the main thread; on any other thread they
                // are dropped without notice.
                if (Looper.myLooper() == Looper.getMainLooper())
                {
                    String severalPlaque = dataSet.context.getResources().getString(2132018127);
                    String errormessage = error.getMessage();
                    DialogUtils.showMessage(dataSet.context, severalPlaque, errormessage);
                }
            }
            catch (CustomErrorInvalidData data)
            {
                if (Looper.myLooper() == Looper.getMainLooper())
                {
                    String severalPlaque = dataSet.context.getResources().getString(2132018128);
                    String errormessage = data.getMessage();
                    DialogUtils.showMessage(dataSet.context, severalPlaque, errormessage);
                }
            }
            // Snapshots are taken even after a caught error, so they hold whatever the listener
            // had set by then. Only calculated columns get a snapshot.
            for (FieldValue field : this.fields)
            {
                if (field.column.type == TypeField.ftCalculated)
                    field.snapshot = field.value;
            }
        }
    }
    //créé un enregistrement et son curseur

    public final CursorRecord copy(ClientDataSet dataSet) {
        // An already loaded row copies its fields; an unloaded row shares the same holder and adds
        // one to its refCount, so the cursor is closed only after the last row using it has loaded.
        CursorRecord copy = new CursorRecord(dataSet);
        FieldValue[] fields = this.fields;
        if(fields != null) {
            copy.fields = new FieldValue[fields.length];
            int i = 0;

            while(true) {
                FieldValue[] source = this.fields;
                if(i >= source.length) {
                    break;
                }

                FieldValue[] target = copy.fields;
                FieldValue field = source[i];
                // Copied fields point to the copy as their record and to copy.dataSet, which is
                // the set passed in, not this row's set.
                target[i] = new FieldValue(field.column, field.value, copy, copy.dataSet);
                ++i;
            }
        } else {
            // Reaching this branch requires this.cursor to be set; a row with neither fields nor
            // cursor throws NullPointerException here.
            CursorHolder holder = this.cursor;
            ++holder.count;
            copy.cursor = holder;
            copy.position = this.position;
        }

        return copy;
    }

    public final FieldValue findField(String name) {
        // The row is loaded first. Names are compared exactly and case-sensitively, and the first
        // match is returned.
        this.loadRecord();
        int length = this.fields.length;

        int i;
        for(i = 0; i < length; ++i) {
            if(this.fields[i].column.name.equals(name)) {
                return this.fields[i];
            }
        }

        // A missing name returns null, after a dialog when on the main thread, so callers must
        // check for null.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            ClientDataSet dataSet = this.dataSet;
            String title = dataSet.context.getResources().getString(2132018127);
            String message = "FieldName non trouv\u00e9".concat(name);
            DialogUtils.showMessage(dataSet.context, title, message);
        }

        return null;
    }

    // The names the callers use for findField.

    public final FieldValue getField(String name) {
        return findField(name);
    }

    public final FieldValue fieldByName(String name) {
        return findField(name);
    }

    public final FieldValue column(String name) {
        return findField(name);
    }

    public final FieldValue getColumn(String name) {
        return findField(name);
    }

    //charge l'enregistrement à partir du curseur
    public final void loadRecord() {
        // The guard makes loading happen at most once; after it, cursor is null and fields is set.
        if(this.fields == null && this.cursor != null) {
            boolean hasCalculatedField = false;
            ClientDataSet dataSet = this.dataSet;
            ArrayList columns = dataSet.fields;
            CursorHolder cursorHolder = this.cursor;
            // extra holds one cursor column index per data set column, with -1 for a column the
            // cursor lacks. target holds the Cursor itself.
            int[] columnIndexes = (int[])cursorHolder.extra;
            Cursor cursor = (Cursor)cursorHolder.target;
            cursor.moveToPosition(this.position);
            // The count comes from columnIndexes, and dataSet.fields is read with the same
            // indexes. Both must list the columns in the same order.
            int size = columnIndexes.length;
            this.fields = new FieldValue[size];

            // Columns are filled from last to first, and value is reset to null on each pass.
            while(true) {
                --size;
                String value = null;
                if(size < 0) {
                    break;
                }

                ColumnDef column = (ColumnDef)columns.get(size);

                // Only tfData columns read the cursor. Calculated columns set the flag for a later
                // recalculate, and every other type gets an empty string.
                switch (column.type) {
                    case tfData:
                        int index = columnIndexes[size];
                        try {
                            // An index of -1 is raised and caught just below: the main thread
                            // shows a dialog, and the field ends up as the empty string.
                            if (index == -1) {
                                throw new CustomErrorInvalidData("Le champ '" + column.name + "' (" + size + ") n'existe pas dans le curseur.");
                            }

                            value = cursor.getString(index);
                            // Non-empty numeric text is read again through the typed getter. For
                            // example, "0042" in an integer column becomes "42", and "3.50" in a
                            // double column becomes "3.5".
                            if (value != null && !value.isEmpty()) {
                                switch (column.columnType) {
                                    case dtfDouble:
                                        value = Double.toString(cursor.getDouble(index));
                                        break;

                                    case dtfInteger:
                                        value = Integer.toString(cursor.getInt(index));
                                        break;

                                    default:
                                        break;
                                }
                            }
                        } catch (CustomErrorInvalidData error) {
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                String title = dataSet.context.getString(2132018128);
                                String message = error.getMessage();
                                DialogUtils.showMessage(dataSet.context, title, message);
                            }
                        }
                        break;

                    case ftCalculated:
                        hasCalculatedField = true;
                        break;

                    default:
                        break;
                }

                // Null becomes the empty string, so loaded fields never hold null.
                if (value == null) {
                    value = "";
                }

                this.fields[size] = new FieldValue(column, value, this, dataSet);
            }

            if(hasCalculatedField) {
                // loading is true only while recalculate runs over freshly read values.
                dataSet.loading = true;
                this.recalculate();
                dataSet.loading = false;
            }

            cursorHolder = this.cursor;
            // The holder's count is lowered once per row that loads. The cursor closes when the
            // count reaches zero, and target is cleared so a later decrement finds nothing to
            // close.
            if(--cursorHolder.count <= 0) {
                Cursor opened = (Cursor)cursorHolder.target;
                if(opened != null) {
                    opened.close();
                    cursorHolder.target = null;
                }
            }

            // Dropping the holder leaves fields as the row's only data source.
            this.cursor = null;
        }

    }
}
