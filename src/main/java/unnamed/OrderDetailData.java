package unnamed;

import android.content.Context;

/**
 * Data behind the order details dialog: the order header, its lines, payments and deposit
 * lines (the dialog opens them with its own queries), and the customer's fidelity movement for
 * the order.
 */
public final class OrderDetailData extends DatabaseHelper {
    public ClientDataSet orderSet;
    public ClientDataSet lineSet;
    public ClientDataSet paymentSet;
    public ClientDataSet depositSet;
    public double entryQuantity;
    public double exitQuantity;
    public double fidelityPoints;
    public boolean fidelityActive;

    public OrderDetailData(Context context) {
        super(context);
    }

    /**
     * Creates the four empty data sets; the dialog adds their fields before opening them.
     */
    public final void initialize() {
        orderSet = new ClientDataSet(context);
        lineSet = new ClientDataSet(context);
        paymentSet = new ClientDataSet(context);
        depositSet = new ClientDataSet(context);
    }

}
