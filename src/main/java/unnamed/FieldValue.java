package unnamed;

import android.content.Context;
import android.os.Looper;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.Temporal;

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
        // A boolean set "true" reads as SQLite's 1 (the address link's default flag is written from getAsInteger).
        if ("true".equals(value)) return 1;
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

    public boolean hasChanged() {
        return changed;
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

    // The accessors below are the names the callers use: the display text (asString), the stored
    // value (getValue), numbers and booleans read from it, and edits that go through setField.

    public String asString() {
        return getText();
    }

    public String asText() {
        return getText();
    }

    public String text() {
        return getText();
    }

    // A date column's text ("" when empty), as the loyalty check reads it.
    public String getDateString() {
        return getText();
    }

    public String getString() {
        return getText();
    }

    public String getAsString() {
        return getText();
    }

    public String asDisplayString() {
        return getText();
    }

    public String stringValue() {
        return getText();
    }

    public String getStringOrEmpty() {
        return getText();
    }

    // Joined name: a caller builds a file name from it like from asString.
    public String loadRecord() {
        return getText();
    }

    public String getValue() {
        return value;
    }

    public String value() {
        return value;
    }

    public String getRawValue() {
        return value;
    }

    public String getCurrentValue() {
        return value;
    }

    public String asRawString() {
        return value;
    }

    // The stored value, null when empty.
    public String asStringOrNull() {
        return isNull() ? null : value;
    }

    public String getOldValue() {
        return snapshot;
    }

    public String getOriginalValue() {
        return snapshot;
    }

    public String getOldString() {
        return getOriginalText();
    }

    public String getOldText() {
        return getOriginalText();
    }

    // Parsed as double and truncated, so "3.9" gives 3; 0 when empty or not a number.
    public int asInt() {
        return (int) getNumber();
    }

    public int intValue() {
        return asInt();
    }

    public int toInt() {
        return asInt();
    }

    public int asInteger() {
        return asInt();
    }

    public int getInt() {
        return asInt();
    }

    public int getIntValue() {
        return asInt();
    }

    public int getAsInt() {
        return asInt();
    }

    public int getAsInteger() {
        return asInt();
    }

    public double asDouble() {
        return getNumber();
    }

    public double asNumber() {
        return getNumber();
    }

    public double getDouble() {
        return getNumber();
    }

    public double getAsDouble() {
        return getNumber();
    }

    // Booleans are set as SQLite's 1/0, as a row read from the database keeps them (CursorRecord reads
    // the text) and the callers' locate(..., "1") and queries (= 1) test them; "true" is read too.
    public boolean asBoolean() {
        return "true".equals(value) || "1".equals(value);
    }

    public boolean getBoolean() {
        return asBoolean();
    }

    public boolean getAsBoolean() {
        return asBoolean();
    }

    public void setString(String newValue) {
        setField(newValue);
    }

    public void setAsString(String newValue) {
        setField(newValue);
    }

    public void setStringValue(String newValue) {
        setField(newValue);
    }

    public void setText(String newValue) {
        setField(newValue);
    }

    public void setValue(String newValue) {
        setField(newValue);
    }

    public void set(String newValue) {
        setField(newValue);
    }

    public void setInt(int newValue) {
        setField(Integer.toString(newValue));
    }

    public void setInteger(int newValue) {
        setInt(newValue);
    }

    public void setAsInteger(int newValue) {
        setInt(newValue);
    }

    public void setDouble(double newValue) {
        setField(Double.toString(newValue));
    }

    public void setValue(double newValue) {
        setDouble(newValue);
    }

    public void setDecimalValue(double newValue) {
        setDouble(newValue);
    }

    public void setAsDouble(double newValue) {
        setDouble(newValue);
    }

    public void setBoolean(boolean newValue) {
        setField(newValue ? "1" : "0");
    }

    public void setAsBoolean(boolean newValue) {
        setBoolean(newValue);
    }

    /**
     * Stores a date as the column type keeps it: yyyy-MM-dd for a date column,
     * yyyy-MM-dd'T'HH:mm:ss for a date-time column; null empties the field.
     */
    public void setDate(Temporal date) {
        if (date == null) {
            setField(null);
        } else if (date instanceof LocalDateTime && column.columnType == ColumnType.dtfDateTime) {
            setDateTime((LocalDateTime) date);
        } else {
            LocalDate day = date instanceof LocalDateTime ? ((LocalDateTime) date).toLocalDate() : LocalDate.from(date);
            setField(day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        }
    }

    public void setAsDate(LocalDate date) {
        setDate(date);
    }

    public void setDateTime(LocalDateTime date) {
        setField(date == null ? null : date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
    }

    public void setAsDateTime(LocalDateTime date) {
        setDateTime(date);
    }
}
