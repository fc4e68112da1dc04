package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Cursor wrapper that turns a SQL NULL string into "".
 */
public final class SafeStringCursor extends CursorWrapper
{
    public SafeStringCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Returns the string value of the given column, or an empty string when it is null.
     */
    public final String getStringOrEmpty(String columnName) {
        final String str = getWrappedCursor().getString
                (getWrappedCursor().getColumnIndex(columnName));
        return str == null ? "" : str;
    }

}
