/*
 * Dialog button handler for the store order screen; its behaviour is fixed by the action code
 * given at construction. Action 0 opens the secondary activity with a null argument. Any other
 * code starts an OrderDocumentTask with the constant 2002 and the order's controller and listener.
 * The index of the clicked button is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderClickListener2 implements DialogInterface.OnClickListener {
   public final Act_StoreOrder order;
   public final int action;

   public StoreOrderClickListener2(Act_StoreOrder order, int action) {
      this.action = action;
      this.order = order;
   }

   @Override
   public final void onClick(DialogInterface d, int which) {
      Act_StoreOrder order = this.order;
      switch (this.action) {
         case 0:
            int openFlags = Act_StoreOrder.NO_FLAGS;
            order.openSecondaryActivity(null);
            break;
         default:
            int sendFlags = Act_StoreOrder.NO_FLAGS;
            new OrderDocumentTask(order.activity, 2002, order.orderController, order.orderListener).execute();
      }

   }
}
