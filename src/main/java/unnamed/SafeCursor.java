/*
 * Cursor wrapper whose lookups by column name return defaults in place of nulls, and in the double
 * case in place of failures.
 */
package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

public final class SafeCursor extends CursorWrapper {

    /**
     * Any exception, including a missing column whose index is -1, yields NaN instead of
     * propagating.
     */
    public final double getDoubleValue(String columnName) {
        double result;
        try {
            Cursor cursor = this.getWrappedCursor();
            result = cursor.getDouble(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            result = Double.NaN;
        }

        return result;
    }

    /**
     * Returns -1 unless the text is non-empty and all digits. Example: "42" gives 42, while "" or
     * "-5" gives -1, because the minus sign is not a digit.
     */
    public final int getIntValue(String intName) {
        String number = this.getStringValue(intName);
        Integer value = TextUtils.isDigitsOnly(number) && !"".equals(number) ? Integer.valueOf(Integer.parseInt(number)) : null;
        return value != null ? value : -1;
    }

    /**
     * A null column value becomes the empty string; unlike getDoubleValue, this method does not
     * catch failures such as a missing column.
     */
    public final String getStringValue(String targetKey) {

        Cursor wrappedCursor = this.getWrappedCursor();
        String value = wrappedCursor.getString(wrappedCursor.getColumnIndex(targetKey));
        return value != null ? value : "";
    }

    public final boolean hasColumn(String columnName) {
        Cursor cursor = this.getWrappedCursor();
        return cursor.getColumnIndex(columnName) != -1;
    }

    public SafeCursor(Cursor cursor) {
        super(cursor);
    }
}
