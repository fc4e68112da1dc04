/*
 * Holds a society's invoice charge settings: a maximum value, an amount and a tax code, read from
 * the SOCIETY row with the given society number. When no row matches, it returns zeros and an
 * empty tax code.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public final class CacheHolder {
    public final double maxValue;
    public final double amount;
    public final String taxCode;

    public CacheHolder(double maxValue, double amount, String taxCode) {
        this.maxValue = maxValue;
        this.amount = amount;
        this.taxCode = taxCode;
    }

    public CacheHolder() {
        this.maxValue = 0.0;
        this.amount = 0.0;
        this.taxCode = "";
    }

    public static CacheHolder loadForSociety(Context context, int socNoSociety) {
        String taxCode;
        double maxValue;
        double amount;
        // The number is concatenated into the SQL text, and only the first matching row is read.
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT * FROM SOCIETY WHERE SOCNOSOCIETY =" + socNoSociety, (String[])null);
        if (cursor.moveToFirst()) {
            maxValue = cursor.getDouble(cursor.getColumnIndex("SOCINVOICECHARGEMAXVALUE"));
            amount = cursor.getDouble(cursor.getColumnIndex("SOCINVOICECHARGEAMOUNT"));
            taxCode = cursor.getString(cursor.getColumnIndex("SOCINVOICECHARGETVA"));
        } else {
            amount = 0.0D;
            maxValue = 0.0D;
            taxCode = "";
        }

        // The cursor is closed in both branches before the result is built.
        cursor.close();
        return new CacheHolder(maxValue, amount, taxCode);
    }
}
