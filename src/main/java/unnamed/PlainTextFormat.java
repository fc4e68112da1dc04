/*
 * Column format that converts nothing: any value passes the format check, a field's stored value
 * is returned as it is, and cursor columns are read as strings.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public final class PlainTextFormat implements ColumnFormat {
    @Override
    public final void assertCorrectFormat(Context context, String str) {
    }

    @Override
    public final String manageFormat(FieldValue fieldValue) {
        return fieldValue.value;
    }

    @Override
    public final String manageValueFromCursor(Cursor cursor, int i) {
        return cursor.getString(i);
    }
}
