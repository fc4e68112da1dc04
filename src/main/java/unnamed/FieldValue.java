package unnamed;

import android.content.Context;
import android.os.Looper;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import java.io.Serializable;

/**
 * One field of a CursorRecord: its column, its value as stored text, and the snapshot (the value
 * last loaded or saved) that applyEdits and "OLD_" keys go back to.
 */
public final class FieldValue implements Serializable {
    public final ColumnDef column;
    public String value;
    public String snapshot;
    public final CursorRecord record;
    public final ClientDataSet dataSet;
    public boolean changed;

    // The snapshot starts equal to the value, so a field just built does not count as edited.
    public FieldValue(ColumnDef column, String value, CursorRecord record, ClientDataSet dataSet) {
        this.column = column;
        this.value = value;
        this.snapshot = value;
        this.record = record;
        this.dataSet = dataSet;
    }

    /**
     * Display text: the column type's format, then the column's formatter; a null value shows as
     * "", and a value the format cannot read is shown as stored.
     */
    public String getText() {
        String text = "";
        if (value != null) {
            try {
                text = column.columnType.manageFormat(this);
            } catch (RuntimeException e) {
                text = value;
            }
            if (text == null) {
                text = "";
            }
        }
        if (column.formatter != null) {
            text = column.formatter.format(text, record);
        }
        return text;
    }

    // 0 when the value is empty or not a number
    public double getNumber() {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String getOriginalText() {
        return snapshot == null ? "" : snapshot;
    }

    public boolean isNull() {
        return value == null || value.isEmpty();
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Stores the value with none of setField's checks, then runs the formatter's after-change hook
     * and tells the data set's observers.
     */
    public void restoreValue(String newValue) {
        value = newValue;
        if (column.formatter != null) {
            column.formatter.refresh();
        }
        dataSet.notifyObservers();
    }

    /**
     * Changes the value as an edit: an equal value changes nothing; the formatter may convert or
     * refuse it; while the set loads only calculated fields change, and a browsing set refuses
     * every change; a value the column type rejects is reported and not stored.
     */
    public void setField(String newValue) {
        if (column.formatter != null) {
            newValue = column.formatter.convert(newValue);
        }
        if (value == null ? newValue == null : value.equals(newValue)) {
            return;
        }
        if (column.formatter != null && !column.formatter.validate(newValue)) {
            return;
        }
        String error = null;
        if (dataSet.loading) {
            if (column.type != TypeField.ftCalculated) {
                error = "Impossible de modifier champ non calculé pendant le remplissage";
            }
        } else if (dataSet.state == EditMode.BROWSE) {
            error = "Impossible de modifier un ClientDataSet en mode Browse";
        }
        if (error == null) {
            try {
                column.columnType.assertCorrectFormat(dataSet.context, newValue);
            } catch (Exception e) {
                error = e.getMessage();
            }
        }
        if (error != null) {
            Context context = dataSet.context;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtils.show(context, "Erreur", error);
            }
            return;
        }
        changed = true;
        restoreValue(newValue);
    }
}
