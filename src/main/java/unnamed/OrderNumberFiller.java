/*
 * Editor hooks on an orders data set. onPrintHeader reads ORDNOORDER into orderNumber, onAddItem
 * logs an ORDERS event with that number and the session's current user, and onRemoveItem fills the
 * Delivery_Date_Week field from the delivery date and week. onAddItem uses whatever onPrintHeader
 * stored last, or 0 if it has not run.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class OrderNumberFiller extends BaseEditor {
    public final OrdersModel owner;
    public int orderNumber;

    public OrderNumberFiller(OrdersModel owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onPrintHeader() {
        logCdsAction();
        ClientDataSet table = owner.dataSet;
        FieldValue orderNumberField = table.getField("ORDNOORDER");
        orderNumber = orderNumberField.asInt();
    }

    @Override
    public final void onAddItem(CursorRecord cursorRecord) {
        logCdsAction();
        OrdersModel owner = this.owner;
        Context context = owner.context;
        // The number is logged as text together with the resource message.
        String orderNumberStr = orderNumber + "";
        Resources resources = owner.resources;
        String logMessage = resources.getString(2132017417);
        NamedFlag currentUser = SessionManager
                .getInstance(context)
                .currentUser;
        EventLogger2.log(context, "ORDERS", orderNumberStr, logMessage, currentUser);
    }

    @Override
    public final void onRemoveItem(CursorRecord cursorRecord) {
        logCdsAction();
        String deliveryDate = cursorRecord.findField("ORDDELIVERYDATE").asString();
        String deliveryWeek = cursorRecord.findField("ORDDELIVERYWEEK").asString();
        // Without a delivery date the record is left unchanged, whatever the week holds.
        if(deliveryDate.isEmpty()) return;

        // A week of "" or "0" leaves the date on its own; otherwise the week goes in parentheses,
        // so date D and week 11 give "D (11)".
        if(!deliveryWeek.isEmpty() && !deliveryWeek.equals("0")) {
            cursorRecord
                    .findField("Delivery_Date_Week")
                    .setValue(deliveryDate + " (" + deliveryWeek + ")");
        } else {
            cursorRecord
                    .findField("Delivery_Date_Week")
                    .setValue(deliveryDate);
        }
    }

}
