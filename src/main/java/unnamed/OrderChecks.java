package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.Collections;
import java.util.Set;

import fr.fendato.android.nd2.R;

/**
 * Checks on a stored ticket.
 */
public final class OrderChecks {
    private OrderChecks() {
    }

    /**
     * True when a payment of the order is still pending (PAYSTATE 0: a terminal payment not yet
     * validated).
     */
    public static boolean isPendingPayment(Context context, int orderNo) {
        return pendingAmount(context, orderNo) != null;
    }

    /**
     * The sum of the order's payments sent to the payment terminal (a terminal mode set and a code of
     * the terminal's list, as PaymentDialog.submitPayment sends them) whose answer has not come
     * (PAYSTATE 0 until the terminal callbacks set 1); null when there is none. Cash and cheques are
     * saved at once and keep PAYSTATE 0.
     */
    public static Double pendingAmount(Context context, int orderNo) {
        Set<String> terminalCodes = terminalCodes(context);
        Double amount = null;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR FROM PAYMENT WHERE PAYNOORDER = ? AND PAYSTATE = 0", new String[]{String.valueOf(orderNo)});
        try {
            while (cursor.moveToNext()) {
                if (terminalCodes.contains(cursor.getString(0))) {
                    amount = (amount == null ? 0.0 : amount) + cursor.getDouble(1);
                }
            }
            return amount;
        } finally {
            cursor.close();
        }
    }

    // The payment codes sent to the terminal: its list when a terminal mode is set, none otherwise.
    public static Set<String> terminalCodes(Context context) {
        return SessionManager.getInstance(context).terminalMode == TpeMode.None
                ? Collections.emptySet() : StringUtils3.loadStringSet(context, R.array.moyencontrepartie);
    }
}
