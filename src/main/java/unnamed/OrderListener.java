/*
 * Reacts to order-line events in the store order activity by sending the current order line to a
 * connected Bluetooth device. Each handler logs the action first. Adding an item sends that line's
 * number directly. Pausing sends the current line through an AsyncTaskRunner when no import mode
 * is active and the device is ready and connected; otherwise it refreshes the order lines.
 * Finishing sets the current line's final-product flag when the search filter is active and its
 * article is found.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.os.Looper;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.ralrevex.android.fwk.connections.BluetoothMessage;
import fr.fendato.android.nd2.Act_StoreOrder;

public final class OrderListener extends BaseEditor {
    public final Act_StoreOrder activity;

    public OrderListener(Act_StoreOrder targetActivity, Act_StoreOrder context) {
        super(context);

        this.activity = targetActivity;
    }

    @Override
    public final void onAddItem(CursorRecord sd) {
        logCdsAction();
        // The line number comes from the added record's ODLNOORDERLINE field, and the message is
        // built with mode 0.
        int position = sd.findField("ODLNOORDERLINE").asInt();
        Act_StoreOrder activity = this.activity;
        if (activity.isDeviceConnected()) {
            try {
                BluetoothNd2Msg.Treatment treatment = BluetoothNd2Msg.Treatment.DataOrderLine;
                int i = Act_StoreOrder.NO_FLAGS;
                activity.sendMessage(activity.buildBluetoothMsg(0, position, treatment));
            } catch (Exception e) {
                EventLogger2.log(activity.activity, "sendInfosToSecondMonitor", "ERROR", StringUtils2.stackTraceToString(e), activity.appConfig.currentUser);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    SqlBuilder.showToast(activity, R.string.ndBTErrorSendOrderLineMsg, 0);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        logCdsAction();

        Act_StoreOrder activity = this.activity;
        // All four conditions must hold; if any fails, nothing is sent and the order lines are
        // refreshed instead.
        if (activity.orderController.documentState == ImportMode.none && Act_StoreOrder.isBluetoothReady(activity) && activity.isDeviceConnected() && activity.initialized) {
            // With no order lines, nothing is sent and no refresh happens.
            if (!activity.orderController.orderLines.records.isEmpty()) {
                OrderLineEditor controller = activity.orderController;
                ClientDataSet wrappedDataChange = controller.orderLines;
                int genericCode = wrappedDataChange.fieldByName("ODLNOORDERLINE").asInt();
                // Unlike onAddItem, this message uses the controller's display mode instead of 0
                // and is handed to an AsyncTaskRunner instead of being sent directly.
                BluetoothNd2Msg sendOrderMsg = activity.buildBluetoothMsg(controller.displayMode, genericCode, BluetoothNd2Msg.Treatment.DataOrderLine);
                AsyncTaskRunner runner = new AsyncTaskRunner(activity, activity.activity, new BluetoothMessage[]{sendOrderMsg});
                runner.execute();
                return;
            }
            return;
        }

        activity.refreshOrderLines();
    }

    @Override
    public final void onFinish() {
        logCdsAction();
        Act_StoreOrder activity = this.activity;
        // locate searches the article table's ARTNOARTICLE column for the current line's article
        // number; ODLFINALPRODUCTST is set to 1 only on a match.
        if (activity.searchFilterActive && activity.articleSearch.articleTable.locate(new String[]{"ARTNOARTICLE"}, new String[]{activity.orderController.orderLines.fieldByName("ODLNOARTICLE").asString()})) {
            activity.orderController.orderLines.fieldByName("ODLFINALPRODUCTST").setInt(1);
        }
    }
}
