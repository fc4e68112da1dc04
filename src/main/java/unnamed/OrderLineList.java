package unnamed;

import android.content.Context;

/**
 * The lines of one customer's order as the ticket printers read them (OrderTicketPrinter,
 * OrderReceipt): the ORDERLINE rows of the order, loaded on demand, in line order.
 */
public final class OrderLineList {
    public final Context context;
    public final int orderNumber;
    public final int customerNumber;
    public final ClientDataSet lines;

    public OrderLineList(Context context, int orderNumber, int customerNumber) {
        this.context = context;
        this.orderNumber = orderNumber;
        this.customerNumber = customerNumber;
        this.lines = new ClientDataSet(context);
    }

    /** Reads the order's lines again (the order must be the customer's). */
    public final void load() {
        this.lines.load(DatabaseProvider.getDatabase(this.context).rawQuery(
                "SELECT ORDERLINE.* FROM ORDERLINE INNER JOIN ORDERS ON ORDNOORDER = ODLNOORDER"
                        + " WHERE ODLNOORDER = ? AND ORDNOCUSTOMER = ? ORDER BY ODLNOORDERLINE",
                new String[]{String.valueOf(this.orderNumber), String.valueOf(this.customerNumber)}), false);
    }

    public final void reload() {
        load();
    }
}
