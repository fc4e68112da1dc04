package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * What the till's store order dialog shows of the ticket's customer: its turnover tab lists the
 * customer's turnover of the current year and of the two years before (CUSCAN, CUSCAN1, CUSCAN2),
 * one row each, loaded once (turnoverLoaded) for the dialog's list.
 */
public final class StoreOrderModel {
    public final Act_StoreOrder activity;
    public boolean turnoverLoaded;
    public ClientDataSet turnoverRows;

    public StoreOrderModel(Act_StoreOrder activity) {
        this.activity = activity;
    }

    public final void loadTurnover() {
        int customerNo = activity.orderController.customerNo;
        ClientDataSet rows = new ClientDataSet(activity);
        String customer = String.valueOf(customerNo);
        rows.load(DatabaseProvider.getDatabase(activity).rawQuery(
                "SELECT 0 AS YEAROFFSET, CUSCAN AS TURNOVER FROM CUSTOMER WHERE CUSNOCUSTOMER = ?"
                        + " UNION ALL SELECT 1, CUSCAN1 FROM CUSTOMER WHERE CUSNOCUSTOMER = ?"
                        + " UNION ALL SELECT 2, CUSCAN2 FROM CUSTOMER WHERE CUSNOCUSTOMER = ?",
                new String[]{customer, customer, customer}), rows.notifyEnabled);
        turnoverRows = rows;
    }
}
