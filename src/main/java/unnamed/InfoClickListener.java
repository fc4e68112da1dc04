/*
 * Click handler for list rows that branches on an action code fixed at construction. Each branch
 * casts the same stored adapter to a different concrete adapter type. Codes 0 to 3 pick a lot and
 * close the pick dialog, open a customer activity, confirm through an alert dialog, or toggle an
 * order line's expansion. Any other code opens an edit dialog for an order line. The code must
 * match the adapter type passed in, or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AlertDialog;

public final class InfoClickListener extends ListRowHolder {
   /**
    * Values 0 to 3 have their own branches; every other value falls to the order-line edit branch.
    */
   public final int action;
   public final BaseListAdapter target;

   public InfoClickListener(BaseListAdapter adapter, View view, int action) {
      super(adapter, view, 1);
      this.action = action;
      this.target = adapter;
   }

   @Override
   public final void onAction(View view, View clickedView) {
      BaseListAdapter target = this.target;
      switch(this.action) {
         case 0: {
            OptionsAdapter adapter = (OptionsAdapter) target;
            LotPickDialog dialog = adapter.host;
            DialogParams params = dialog.params;
            // Without dialog params there is no fragment to receive the lot, so the click does
            // nothing and the dialog stays open.
            if (params != null) {
               ClientDataSet dataSet = adapter.dataSet;
               // The lot id is read from the data set's current row, so currentIndex must already
               // point at the clicked row.
               CursorRecord row = dataSet.getRow(dataSet.currentIndex);
               params.fragment.setLot(row.getField("STOIDLOTSTOCK").asInt());
               dialog.dismiss();
            }
            return;
         }
         case 1: {
            TagBindingAdapter adapter = (TagBindingAdapter) target;
            CustomerListView listView = (CustomerListView) adapter.parent.target;
            // No customer activity is launched while the list view has no host.
            if (listView.host != null) {
               CustomerListView.startCustomerActivity(listView, adapter.dataSet);
            }
            return;
         }
         case 2: {
            BaseListAdapter adapter = (ActionRowAdapter) target;
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle(2132019899);
            builder.setMessage(2132019898);
            // The positive button hands off to a RetryClickListener with code 4; the negative
            // button has no listener and only closes the dialog.
            builder.setPositiveButton(2132017204, new RetryClickListener(adapter, 4));
            builder.setNegativeButton(2132017193, null);
            builder.show();
            return;
         }
         case 3: {
            OrderLineAdapter adapter = (OrderLineAdapter) target;
            adapter.toggleExpanded();
            // Notifying the adapter redraws the rows so the toggled expansion shows.
            adapter.notifyDataSetChanged();
            return;
         }
         default: {
            OrderLineAdapter2 adapter = (OrderLineAdapter2) target;
            Resources resources = adapter.resources;
            // Editing is offered only while ORDINVOICED is exactly 0.0; otherwise the click is
            // ignored.
            if (adapter.priceData.getField("ORDINVOICED").asDouble() == 0.0D) {
               // Articles 9996 and 9999 (sub-total, comment) open their text dialog (OrderTotalsDialog)
               // instead of the quantity entry dialog.
               if (adapter.dataSet.getField("ODLNOARTICLE").asInt() != 9996 && adapter.dataSet.getField("ODLNOARTICLE").asInt() != 9999) {
                  // The bundle, keyed by string resources, carries the line's designation, article
                  // number, unit price, packaging quantity, ordered quantity and codes for dialog
                  // 18 in UPDATE mode.
                  Bundle bundle = new Bundle();
                  bundle.putSerializable(resources.getString(2132017456), NumberEntryMode.UPDATE);
                  bundle.putString(resources.getString(2132017442), adapter.dataSet.getField("ODLARTDESIGN").getText());
                  bundle.putInt(resources.getString(2132017449), adapter.dataSet.getField("ODLNOARTICLE").asInt());
                  bundle.putDouble(resources.getString(2132017455), adapter.dataSet.getField("ODLHTCURUPRICE").asDouble());
                  bundle.putDouble(resources.getString(2132017452), adapter.dataSet.getField("QteEmbArticle").asDouble());
                  bundle.putDouble(resources.getString(2132017453), adapter.dataSet.getField("ODLQUANTITYORDER").asDouble());
                  bundle.putString(resources.getString(2132017448), adapter.dataSet.getField(adapter.columnKey).getText());
                  bundle.putString(resources.getString(2132017441), adapter.dataSet.getField("CodePackaging").getText());
                  // Package mode needs both the packaging flag and line type EMB; for example, an
                  // EMB line with packaging disabled still opens in unit mode.
                  bundle.putSerializable(resources.getString(2132017451),
                          SessionManager.getInstance(adapter.context).defSysFlags.hasPackaging
                                  && ColumnRegistry.valueEquals(adapter.dataSet, "ODLLINETYPE", "EMB")
                                  ? UnitMode.PACKAGE : UnitMode.UNIT);
                  ((Activity) adapter.context).showDialog(18, bundle);
               } else {
                  Context context = adapter.context;
                  ClientDataSet dataSet = adapter.dataSet;
                  new OrderTotalsDialog(context, dataSet).show();
               }
            }
            return;
         }
      }
   }
}
