package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

/**
 * Per column type: the value read from a cursor, the text shown for a stored value, and the check
 * of a new value before it is stored (an Exception with the message to show).
 */
public interface ColumnFormat extends Serializable {

    void assertCorrectFormat(Context context, String value) throws Exception;

    String manageFormat(FieldValue fieldValue);

    String manageValueFromCursor(Cursor cursor, int columnIndex);

    ColumnFormat DATE = new DateColumnFormat();

    ColumnFormat DATE_TIME = new DateFieldFormat();

    ColumnFormat DOUBLE = new FloatFormatHandler();

    ColumnFormat STRING = new PlainTextFormat();

    ColumnFormat NESTED = STRING;

    ColumnFormat INTEGER = new ColumnFormat() {
        @Override
        public void assertCorrectFormat(Context context, String value) throws Exception {
            if (value != null) {
                try {
                    Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    throw new Exception(value + " n'est pas une valeur entière correcte");
                }
            }
        }

        @Override
        public String manageFormat(FieldValue fieldValue) {
            return fieldValue.value;
        }

        @Override
        public String manageValueFromCursor(Cursor cursor, int columnIndex) {
            return cursor.isNull(columnIndex) ? null : Integer.toString(cursor.getInt(columnIndex));
        }
    };

    // SQLite's 1 and 0 (FieldValue.setBoolean, the rows read), or "true"/"false" as a checkbox gives them.
    ColumnFormat BOOLEAN = new ColumnFormat() {
        @Override
        public void assertCorrectFormat(Context context, String value) throws Exception {
            if (value != null && !value.equals("true") && !value.equals("false") && !value.equals("1") && !value.equals("0")) {
                throw new Exception(value + " n'est pas une valeur booléenne correcte");
            }
        }

        @Override
        public String manageFormat(FieldValue fieldValue) {
            return fieldValue.value;
        }

        @Override
        public String manageValueFromCursor(Cursor cursor, int columnIndex) {
            String value = cursor.getString(columnIndex);
            return "1".equals(value) ? "true" : "0".equals(value) ? "false" : value;
        }
    };
}
