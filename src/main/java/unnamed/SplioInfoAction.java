package unnamed;

import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action INFORMATION_CUSTOMER_AND_SPLIO of the till: opens the 360 view (Splio) of the
 * ticket's customer, with the extras the customer screen gives it; rewards picked there are burnt
 * by the till when it comes back (handleRewardsBurn). A ticket without customer shows a message.
 */
public final class SplioInfoAction implements ContextListener2 {
    public final Act_StoreOrder order;

    public SplioInfoAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        ClientDataSet customer = order.orderController.customerTable;
        int customerNo = customer.getField("CUSNOCUSTOMER").asInt();
        if (customerNo == 0) {
            SqlBuilder.showMessage(order, 2132017830, 0);
            return;
        }
        Intent intent = new Intent(order, ActVision360.class);
        intent.putExtra(order.getString(2132017430), ZipUtils.normalizeCode(customer.getField("CUSCUSTOMERCODE").asString()));
        intent.putExtra(order.getString(2132017473), customer.getField("CUSNAME").asString());
        intent.putExtra(order.getString(2132017477), customerNo);
        order.startActivity(intent);
        StringUtils2.applyOpenTransition(order);
    }
}
