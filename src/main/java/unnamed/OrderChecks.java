package unnamed;

import android.content.Context;
import android.database.Cursor;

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
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT COUNT(*) FROM PAYMENT WHERE PAYNOORDER = ? AND PAYSTATE = 0", new String[]{String.valueOf(orderNo)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
