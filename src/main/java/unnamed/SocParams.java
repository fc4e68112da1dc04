/*
 * Reads settings for one user from the PARAMSOC table when constructed, going through each
 * SOCPARAM/SOCVALUE row. Four known keys fill integer fields, and every key starting with
 * MobilOrder_NumInvoice goes into invoiceNums. Non-integer values leave a field at its default,
 * which is -1 for customerId, orderNum and storeState and 2 for ean128Prefix.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

public final class SocParams {
    public int customerId;
    public int orderNum;
    public int storeState;
    public final HashMap invoiceNums;
    public int ean128Prefix;

    public SocParams(Context context, String socUser) {
        this.customerId = -1;
        this.orderNum = -1;
        this.storeState = -1;
        this.invoiceNums = new HashMap();
        this.ean128Prefix = 2;

        // String.valueOf turns a null socUser into the text "null", so such a query matches rows
        // stored under that literal.
        Cursor c = DatabaseProvider.getDatabase(context).rawQuery("SELECT * FROM PARAMSOC WHERE SOCUSER = ?", new String[]{String.valueOf(socUser)});
        this.invoiceNums.clear();

        while (c.moveToNext()) {
            String socParam = c.getString(c.getColumnIndex("SOCPARAM"));
            String socValue = c.getString(c.getColumnIndex("SOCVALUE"));
            // Rows with a null key are skipped, since switching on a null string would throw.
            if (socParam == null) {
                continue;
            }
            // When a key appears in more than one row, the last integer value read wins.
            switch (socParam) {
                case "MobilCustomer_IDCustomer":
                    if (StringUtils2.isInteger(socValue)) {
                        this.customerId = Integer.parseInt(socValue);
                    }
                    break;
                case "EAN128_Decimal_8005":
                    if (StringUtils2.isInteger(socValue)) {
                        this.ean128Prefix = Integer.parseInt(socValue);
                    }
                    break;
                case "MobilOrder_NumStoreState":
                    if (StringUtils2.isInteger(socValue)) {
                        this.storeState = Integer.parseInt(socValue);
                    }
                    break;
                case "MobilOrder_NumOrder":
                    if (StringUtils2.isInteger(socValue)) {
                        this.orderNum = Integer.parseInt(socValue);
                    }
                    break;
            }
            if (socParam.startsWith("MobilOrder_NumInvoice")) {
                // Invoice keys are always stored, even when the value is not an integer:
                // "MobilOrder_NumInvoice2" with value "abc" maps to -1.
                int value = StringUtils2.isInteger(socValue) ? Integer.parseInt(socValue) : -1;
                this.invoiceNums.put(socParam, value);
            }
        }
        c.close();
    }

}
