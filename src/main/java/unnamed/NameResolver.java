package unnamed;

import android.content.Context;

import androidx.appcompat.widget.SearchView;

import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.HashMap;

/**
 * One class that plays several unrelated roles, picked by variant: the order entry's search
 * listener (0), the till's callback once the delivery address is validated (1) and the article
 * filter's parameter picker (5). Each role reads first and second with its own casts.
 */
public final class NameResolver implements AddressCallback, SettingsListener, SearchView.OnQueryTextListener {
   // selects which of the roles below this instance plays
   public final int variant;
   public Object first;
   public Object second;

   public NameResolver(int variant, Object second, Object first) {
      this.variant = variant;
      this.second = second;
      this.first = first;
   }

   public NameResolver(Act_OrderEntry activity) {
      this.variant = 0;
      this.second = activity;
      this.first = new OrderEntryListener(this, 0);
   }

   @Override
   public void onValidated() {
      Act_StoreOrder activity = (Act_StoreOrder)this.second;
      Act_StoreOrder.showOrderDialog(activity, (Context)this.first);
      if (!activity.orderController.isDeliveryNameValid()) {
         String title = activity.resources.getString(2132018127);
         String message = String.format(activity.resources.getString(2132019774), activity.resources.getString(2132019392));
         DialogUtils.showMessage((Context)this.first, title, message);
      }
   }

   /**
    * The order entry's search box: a submitted query filters the article list (first runs
    * Act_OrderEntry.applySearchQuery); typing alone does nothing.
    */
   @Override
   public boolean onQueryTextSubmit(String query) {
      ((Runnable)this.first).run();
      return true;
   }

   @Override
   public boolean onQueryTextChange(String newText) {
      return false;
   }

   @Override
   public void applyParams(HashMap map) {
      ClientDataSet dataSet = ((FilterDialogOpener)this.second).owner.dataSource;
      dataSet.edit();
      String value = (String)map.get("PARCODEPARAM");
      if ((FilterOperator)this.first == FilterOperator.IN) {
         String current = dataSet.getField("FILCRIVALUE").asString();
         value = ColumnHelper.concat(!current.isEmpty() ? current.concat(",") : current, value);
      }

      dataSet.getField("FILCRIVALUE").setValue(value);
      dataSet.save(true);
      ((FilterDialogOpener)this.second).owner.notifyDataSetChanged();
   }
}

