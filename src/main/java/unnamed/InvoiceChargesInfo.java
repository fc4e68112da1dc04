package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * A society's invoice charges (SOCIETY): the amount charged, the order total up to which it
 * applies and its VAT code. Read for the operation's auxiliary society, society 1 when none is
 * set, as the framework's context loads them.
 */
public final class InvoiceChargesInfo {
    public double maxValue; // SOCINVOICECHARGEMAXVALUE
    public double amount; // SOCINVOICECHARGEAMOUNT
    public String tvaCode; // SOCINVOICECHARGETVA

    /** The charges of society societyNo; a missing row or empty values leave them at 0 (and no code). */
    public static InvoiceChargesInfo load(Context context, int societyNo) {
        InvoiceChargesInfo info = new InvoiceChargesInfo();
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT SOCINVOICECHARGEMAXVALUE, SOCINVOICECHARGEAMOUNT, SOCINVOICECHARGETVA FROM SOCIETY WHERE SOCNOSOCIETY = ?",
                new String[]{String.valueOf(societyNo == 0 ? 1 : societyNo)});
        try {
            if (cursor.moveToFirst()) {
                String value = cursor.getString(0);
                if (value != null && !value.equals("")) {
                    info.maxValue = Double.parseDouble(value);
                }
                value = cursor.getString(1);
                if (value != null && !value.equals("")) {
                    info.amount = Double.parseDouble(value);
                }
                info.tvaCode = cursor.getString(2);
            }
        } finally {
            cursor.close();
        }
        return info;
    }
}
