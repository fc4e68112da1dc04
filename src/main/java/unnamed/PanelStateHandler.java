/*
 * Couples a panel's lifecycle to an OrderDeliveryDialog's controls. Starting closes the panel and
 * disables the controls, and pausing closes it and re-enables them. Destroying runs the base
 * teardown, then disables the controls again.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class PanelStateHandler extends BasePanel {
   public final OrderDeliveryDialog controller;

   public PanelStateHandler(OrderDeliveryDialog controller, OrderArticleSearch articleSearch, Context context) {
      super(articleSearch, context);
      this.controller = controller;
      Objects.requireNonNull(articleSearch);
   }

   @Override
   public final void onStart() {
      this.closePanel();
      OrderDeliveryDialog.setControlsEnabled(this.controller, false);
   }

   @Override
   public final void onPause() {
      this.closePanel();
      OrderDeliveryDialog.setControlsEnabled(this.controller, true);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      OrderDeliveryDialog.setControlsEnabled(this.controller, false);
   }
}
