/*
 * Handles a date column: values are kept as year-month-day text, shown to users as day/month/year,
 * and checked on input.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class DateColumnFormat implements ColumnFormat {
    @Override // unnamed.ColumnFormat
    public final String manageFormat(FieldValue fieldValue) {
        // The stored text goes through DateUtils.parseDate, then is formatted with a day-first
        // pattern for display.
        return DateUtils.formatDate(DateUtils.parseDate(fieldValue.value), "dd/MM/yyyy");
    }

    @Override // unnamed.ColumnFormat
    public final String manageValueFromCursor(Cursor cursor, int i) {
        return cursor.getString(i);
    }

    @Override // unnamed.ColumnFormat
    public final void assertCorrectFormat(Context context, String str) throws Exception {
        boolean valid;
        if (str != null) {
            DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            try {
                // A day 30 in February resolves to the 28th or 29th, so the reformatted text
                // differs from the input and is rejected.
                valid = LocalDate.parse(str, ofPattern).format(ofPattern).equals(str);
            } catch (Exception unused) {
                valid = false;
            }
            // Invalid input throws an Exception whose message names the expected YYYY-MM-DD form.
            if (!valid) {
                throw new Exception(str.concat(" n'est pas une date correcte (YYYY-MM-DD)"));
            }
        }
    }
}
