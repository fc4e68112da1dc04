package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

/**
 * Per column type: the value read from a cursor, the text shown for a stored value, and the check
 * of a new value before it is stored (an Exception with the message to show).
 */
public interface ColumnFormat extends Serializable {

    void assertCorrectFormat(Context context, String str) throws Exception;

    String manageFormat(FieldValue fieldValue);

    String manageValueFromCursor(Cursor cursor, int i);

    ColumnFormat DATE = new DateColumnFormat();

    ColumnFormat DATE_TIME = new DateFieldFormat();

    ColumnFormat DOUBLE = new FloatFormatHandler();

    ColumnFormat STRING = new PlainTextFormat();

    ColumnFormat NESTED = STRING;

    ColumnFormat INTEGER = new ColumnFormat() {
        @Override
        public void assertCorrectFormat(Context context, String str) throws Exception {
            if (str != null) {
                try {
                    Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    throw new Exception(str + " n'est pas une valeur entière correcte");
                }
            }
        }

        @Override
        public String manageFormat(FieldValue fieldValue) {
            return fieldValue.value;
        }

        @Override
        public String manageValueFromCursor(Cursor cursor, int i) {
            return cursor.isNull(i) ? null : Integer.toString(cursor.getInt(i));
        }
    };

    // SQLite's 1 and 0 (FieldValue.setBoolean, the rows read), or "true"/"false" as a checkbox gives them.
    ColumnFormat BOOLEAN = new ColumnFormat() {
        @Override
        public void assertCorrectFormat(Context context, String str) throws Exception {
            if (str != null && !str.equals("true") && !str.equals("false") && !str.equals("1") && !str.equals("0")) {
                throw new Exception(str + " n'est pas une valeur booléenne correcte");
            }
        }

        @Override
        public String manageFormat(FieldValue fieldValue) {
            return fieldValue.value;
        }

        @Override
        public String manageValueFromCursor(Cursor cursor, int i) {
            String value = cursor.getString(i);
            return "1".equals(value) ? "true" : "0".equals(value) ? "false" : value;
        }
    };
}
