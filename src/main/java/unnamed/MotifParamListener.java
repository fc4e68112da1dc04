/*
 * Copies the OLMCODEPARAM code of a chosen parameter row into the ODLMOTIF field of the dialog's
 * current order line.
 */
package unnamed;

import java.util.HashMap;

public final class MotifParamListener implements SettingsListener {
   public final OrderLineDialog fragment;

   public MotifParamListener(OrderLineDialog fragment) {
      this.fragment = fragment;
   }

   @Override
   public void applyParams(HashMap params) {
      OrderLineEditor order = this.fragment.order;
      // Puts the line table into edit mode before the field is written.
      order.orderLines.edit();
      order.orderLines.getField("ODLMOTIF").setString((String)params.get("OLMCODEPARAM"));
   }
}
