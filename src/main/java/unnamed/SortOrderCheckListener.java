/*
 * Sets the owner fragment's dateColumn to one of three order date column names, chosen by the
 * checked radio button. Any other id leaves the previous value.
 */
package unnamed;

import android.widget.RadioGroup;

public final class SortOrderCheckListener implements RadioGroup.OnCheckedChangeListener {
   public final OrderFilterFragment owner;

   public SortOrderCheckListener(OrderFilterFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      OrderFilterFragment owner = this.owner;
      if (checkedId == 2131429813) {
         owner.dateColumn = "ORDDELIVERYDATE";
      } else if (checkedId == 2131429816) {
         owner.dateColumn = "ORDEXPORTDATE";
      } else if (checkedId == 2131429812) {
         owner.dateColumn = "ORDENTRYDATE";
      }

   }
}
