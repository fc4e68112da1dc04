package unnamed;

import android.database.Cursor;

/**
 * Reads and writes of the statistics datasets: a cursor column copied into a field, and a row's
 * number or count read by column name.
 */
public final class DataSetUtils {
    private DataSetUtils() {
    }

    /** Copies the text of the cursor's column into the field (a null column gives a null field). */
    public static void copyColumn(Cursor cursor, String column, FieldValue field) {
        field.setField(cursor.getString(cursor.getColumnIndexOrThrow(column)));
    }

    public static double getDouble(ClientDataSet dataSet, int row, String column) {
        return dataSet.getRecord(row).findField(column).getNumber();
    }

    public static int getInt(ClientDataSet dataSet, int row, String column) {
        return (int) getDouble(dataSet, row, column);
    }
}
