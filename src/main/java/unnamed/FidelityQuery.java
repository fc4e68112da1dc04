package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The loyalty figures a ticket prints for an order: whether loyalty applies to it (the option on,
 * the customer in the programme, an order of type "O", as OrderLineEditor.isFidelityActive), and
 * the order's customer with the points booked for the order (FIDELITY movements, booked when the
 * invoice is saved: none for an offer or an order not invoiced).
 */
public final class FidelityQuery {

    public static boolean isFidelityActive(Context context, int orderNumber) {
        if (!SessionManager.getInstance(context).defSysFlags.hasFidelity) {
            return false;
        }
        Cursor c = DatabaseProvider.getDatabase(context).rawQuery("SELECT CUSFIDELITYACTIVE FROM ORDERS "
                + "JOIN CUSTOMER ON CUSNOCUSTOMER = ORDNOCUSTOMER WHERE ORDNOORDER = ? AND ORDTYPE = 'O'", new String[]{String.valueOf(orderNumber)});
        try {
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    /**
     * True when the order (the delivery step's credit order, OrderDeposit.saveDelivery) is still
     * stored, so the step may reuse it instead of creating another.
     */
    public static boolean checkCustomer(Context context, int orderNumber) {
        Cursor c = DatabaseProvider.getDatabase(context).rawQuery("SELECT 1 FROM ORDERS WHERE ORDNOORDER = ?", new String[]{String.valueOf(orderNumber)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * One row: ENTRYQTY and EXITQTY (points earned and used by the order), FIDNOFIDELITY (the order's
     * last movement, -1 without one), CUSNOCUSTOMER, CUSFIDELITYPOINTS, CUSFIDELITYACTIVE. The caller
     * closes the cursor.
     */
    public static Cursor queryFidelity(Context context, int orderNumber, boolean invoicePrinted, boolean offer) {
        String booked = invoicePrinted && !offer ? "1" : "0";
        return DatabaseProvider.getDatabase(context).rawQuery("SELECT coalesce(SUM(FIDENTRYQTY), 0) AS ENTRYQTY, "
                + "coalesce(SUM(FIDEXITQTY), 0) AS EXITQTY, coalesce(MAX(FIDNOFIDELITY), -1) AS FIDNOFIDELITY, "
                + "CUSNOCUSTOMER, CUSFIDELITYPOINTS, CUSFIDELITYACTIVE FROM ORDERS "
                + "JOIN CUSTOMER ON CUSNOCUSTOMER = ORDNOCUSTOMER "
                + "LEFT JOIN FIDELITY ON FIDNOORDER = ORDNOORDER AND ? = '1' "
                + "WHERE ORDNOORDER = ? GROUP BY CUSNOCUSTOMER, CUSFIDELITYPOINTS, CUSFIDELITYACTIVE",
                new String[]{booked, String.valueOf(orderNumber)});
    }

    /**
     * The same row for several orders of one document (the customer's delivery notes printed
     * together): the points earned and used by all of them.
     */
    public static Cursor queryForOrders(Context context, ArrayList orderNumbers, boolean invoicePrinted, boolean offer) {
        String[] args = new String[orderNumbers.size() + 1];
        args[0] = invoicePrinted && !offer ? "1" : "0";
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < orderNumbers.size(); i++) {
            marks.append(i == 0 ? "?" : ", ?");
            args[i + 1] = String.valueOf(orderNumbers.get(i));
        }
        return DatabaseProvider.getDatabase(context).rawQuery("SELECT coalesce(SUM(FIDENTRYQTY), 0) AS ENTRYQTY, "
                + "coalesce(SUM(FIDEXITQTY), 0) AS EXITQTY, coalesce(MAX(FIDNOFIDELITY), -1) AS FIDNOFIDELITY, "
                + "CUSNOCUSTOMER, CUSFIDELITYPOINTS, CUSFIDELITYACTIVE FROM ORDERS "
                + "JOIN CUSTOMER ON CUSNOCUSTOMER = ORDNOCUSTOMER "
                + "LEFT JOIN FIDELITY ON FIDNOORDER = ORDNOORDER AND ? = '1' "
                + "WHERE ORDNOORDER IN (" + marks + ") GROUP BY CUSNOCUSTOMER, CUSFIDELITYPOINTS, CUSFIDELITYACTIVE", args);
    }
}
