package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

/**
 * The tablet's own parameters: the PARAMSOC rows whose user is the tablet id, by parameter name,
 * as numbers (e.g. "MobilOrder_NumInvoice" + society, the last invoice number per society); a
 * value that is not a number is left out.
 */
public final class MobileParameters {
    public final HashMap<String, Integer> values = new HashMap<>();

    public MobileParameters(Context context, String tabletId) {
        Cursor cursor = DatabaseProvider.getDatabase(context)
                .rawQuery("SELECT SOCPARAM, SOCVALUE FROM PARAMSOC WHERE SOCUSER = ?", new String[]{String.valueOf(tabletId)});
        try {
            while (cursor.moveToNext()) {
                String value = cursor.getString(1);
                if (value != null && StringUtils2.isInteger(value.trim())) {
                    values.put(cursor.getString(0), Integer.valueOf(value.trim()));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
