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

   /** Called by the order editor once the order's totals are stored (OrderLineEditor.updateOrderTotals). */
   @Override
   public final void onEnd() {
      logCdsAction();
      // Refreshing is skipped while another order action is pending (an import or a recalculation of the lines:
      // the editor's documentState, the one editor state with a "none").
      if (this.storeOrder.orderController.documentState == ImportMode.none) {
         this.storeOrder.updateTitle();
         StoreOrderRowBinder presenter = this.storeOrder.totalsPanel;
         if (presenter != null) {
            // The totals are read from the pricing cache by the current order id; they may be null
            // if that entry is absent.
            presenter.totals = (ReportItem) this.storeOrder.pricingCache.queryFirst(this.storeOrder.orderController.order);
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
