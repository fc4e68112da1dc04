/*
 * Column format for date-time text: it validates input and turns stored values into a display
 * string.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public final class DateFieldFormat implements ColumnFormat {
    @Override
    public final void assertCorrectFormat(Context context, String input) throws Exception {
        // Null input passes without a check; only non-null text must parse.
        if (input != null) {
            // Date and time are both required, joined by a literal T; text holding only the date
            // part fails to parse.
            java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            try {
                java.time.LocalDateTime.parse(input, formatter);
            } catch (Exception e) {
                // Any parse failure is replaced by one checked Exception whose message quotes the
                // input.
                throw new Exception(input.concat(" n'est pas une date correcte (YYYY-MM-DDTHH:mm:ss)"));
            }
        }
    }

    @Override
    public final String manageFormat(FieldValue field) {
        // The stored value is parsed and rewritten with day first and slashes, seconds kept.
        return DateUtils.format(DateUtils.parse(field.value), "dd/MM/yyyy HH:mm:ss");
    }

    @Override
    public final String manageValueFromCursor(Cursor cursor, int columnIndex) {
        return cursor.getString(columnIndex);
    }
}
