/*
 * Formats, validates and reads floating-point column values. manageFormat runs the value through
 * NumberFormatter with the column length, then through the column's NumberFormat, and then may
 * append the session's currency symbol. Each numeric step keeps the previous string when parsing
 * or formatting throws.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.text.NumberFormat;

public final class FloatFormatHandler implements ColumnFormat {
   @Override
   public final String manageFormat(FieldValue fieldValue) {
      ColumnDef column = fieldValue.column;
      String value = fieldValue.value;
      if (value == null) {
         return null;
      }

      int length = column.length;
      // A negative length skips this step, and so does an empty string, which parseDouble would
      // reject.
      if (length >= 0 && !value.isEmpty()) {
         try {
            value = NumberFormatter.format(Double.parseDouble(value), length);
         } catch (Exception ignored) {
            // leave value unchanged
         }
      }

      NumberFormat format = column.format;
      if (format != null) {
         try {
            // This parses the string the length step may already have produced; if that string
            // does not parse, the exception is swallowed and the value is kept.
            value = format.format(Double.parseDouble(value));
         } catch (Exception ignored) {
            // leave value unchanged
         }
      }

      if (column.trimmed) {
         // The flag is the framework's "show currency" (FieldDef's same constructor argument):
         // the amount gets a space and the session's currency symbol.
         BaseSessionManager session = BaseSessionManager.instance;
         // When the session is not a SessionManager or has no symbol, an empty string is appended
         // in place of the symbol.
         String symbol = session instanceof SessionManager ? ((SessionManager) session).currencySymbol : null;
         return SqlBuilder.startBuilder(value, " ").append(symbol == null ? "" : symbol).toString();
      }

      return value;
   }

   @Override
   public final void assertCorrectFormat(Context context, String value) throws Exception {
      if (value == null) {
         return;
      }
      try {
         Double.parseDouble(value);
      } catch (NumberFormatException e) {
         // Null passes validation; any string that parseDouble rejects raises a checked Exception
         // whose message is in French.
         throw new Exception(value + " n'est pas une valeur flottante correcte");
      }
   }

   @Override
   public final String manageValueFromCursor(Cursor cursor, int columnIndex) {
      // SQL NULL maps to null; otherwise the stored float is widened to double before toString, so
      // 0.1f is returned as "0.10000000149011612".
      return cursor.isNull(columnIndex) ? null : Double.toString((double) cursor.getFloat(columnIndex));
   }
}
