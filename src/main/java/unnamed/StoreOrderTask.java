package unnamed;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.ralrevex.android.fwk.connections.BluetoothMessage;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Runs when an order store completes, refreshing the title and totals and, when a device is
 * connected, pushing the order over Bluetooth.
 */
public final class StoreOrderTask extends BaseEditor {
   public final Act_StoreOrder storeOrder;

   @Override
   public final void onCompleted() {
      finishTask();
      // Refreshing is skipped while another order action is pending.
      if (this.storeOrder.orderController.pendingAction == PendingAction.none) {
         this.storeOrder.updateTitle();
         StoreOrderRowBinder presenter = this.storeOrder.totalsPanel;
         if (presenter != null) {
            // The totals are read from the pricing cache by the current order id; they may be null
            // if that entry is absent.
            presenter.totals = (OrderTotals) this.storeOrder.pricingCache.get(this.storeOrder.orderController.orderId);
            presenter.refresh();
         }

         // Sending happens only once the activity is initialised and both connection checks pass.
         if (Act_StoreOrder.isBluetoothActive(this.storeOrder) && this.storeOrder.isDeviceConnected() && this.storeOrder.initialized) {
            BluetoothNd2Msg msg = this.storeOrder.buildBluetoothMsg(-1, -1, BluetoothNd2Msg.Treatment.DataOrder);
            (new SendMessagesTask(this.storeOrder, this.storeOrder.activity, msg)).execute();
         }
      }

   }

   public StoreOrderTask(Act_StoreOrder storeOrder, Act_StoreOrder owner) {
      super(owner);
      this.storeOrder = storeOrder;
   }
}
