/*
 * When the dialog is dismissed, however that happens, hides the order screen's overlay view with
 * INVISIBLE, which unlike GONE keeps its layout space.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderDismissListener2 implements DialogInterface.OnDismissListener {
   public final Act_StoreOrder order;

   public StoreOrderDismissListener2(Act_StoreOrder order) {
      this.order = order;
   }

   @Override
   public final void onDismiss(DialogInterface d) {
      this.order.overlayView.setVisibility(View.INVISIBLE);
   }
}
