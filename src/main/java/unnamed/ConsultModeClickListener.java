/*
 * Dialog button handler that puts the delivery editor into consult mode, then refreshes its state
 * and rebuilds its adapter, so both run after the mode is set.
 */
package unnamed;

import android.content.DialogInterface;

public final class ConsultModeClickListener implements DialogInterface.OnClickListener {
   public final DeliveryEditFragment owner;

   public ConsultModeClickListener(DeliveryEditFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.mode = DeliveryEditFragment.EditMode.Consult;
      this.owner.refreshState();
      this.owner.rebuildAdapter();
   }
}
