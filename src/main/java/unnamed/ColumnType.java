/*
 * Each column type delegates format checking, value formatting and cursor reading to the
 * ColumnFormat implementation supplied with its constant, so callers can treat the enum itself as
 * a format and switch behaviour by choosing a constant.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public enum ColumnType implements ColumnFormat {
    dtfDate(ColumnFormat.DATE),
    dtfDateTime(ColumnFormat.DATE_TIME),
    dtfInteger(ColumnFormat.INTEGER),
    dtfDouble(ColumnFormat.DOUBLE),
    dtfString(ColumnFormat.STRING),
    dtfBoolean(ColumnFormat.BOOLEAN),
    dtfNested(ColumnFormat.NESTED);

    /**
     * Each of the three ColumnFormat methods forwards straight to this implementation, with no
     * checks or conversions of its own.
     */
    private final ColumnFormat IMPL;

    ColumnType(ColumnFormat columnFormat) {
        this.IMPL = columnFormat;
    }

    @Override // unnamed.ColumnFormat
    public void assertCorrectFormat(Context context, String value) throws Exception {
        this.IMPL.assertCorrectFormat(context, value);
    }

    @Override // unnamed.ColumnFormat
    public String manageFormat(FieldValue fieldValue) {
        return this.IMPL.manageFormat(fieldValue);
    }

    @Override // unnamed.ColumnFormat
    public String manageValueFromCursor(Cursor cursor, int columnIndex) {
        return this.IMPL.manageValueFromCursor(cursor, columnIndex);
    }
}
