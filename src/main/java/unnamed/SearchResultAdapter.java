package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * List adapter for search results that keeps the callbacks, order line editor and count view for
 * its row handlers.
 */
public final class SearchResultAdapter extends SearchableArrayAdapter {
   public final SearchCallbacks callbacks;
   public final OrderLineEditor picker;
   public final TextView countView;

   public SearchResultAdapter(SearchCallbacks callbacks, Context context, ClientDataSet dataSet, String[] record, SearchView coordinator, HashMap filters, OrderLineEditor picker, TextView countView) {
      super(context, 2131624328, dataSet, record, coordinator, filters);
      this.callbacks = callbacks;
      this.picker = picker;
      this.countView = countView;
   }

   @Override
   public void bindView(View view, View rowView, String tag) {
      // Only the row-click button is wired; its background is made semi-transparent, 100 of 255
      // alpha.
      if (tag.equals("ROW_CLICK")) {
         Button button = (Button)view;
         button.getBackground().setAlpha(100);
         button.setOnClickListener(new ListHolder(this, rowView, 2));
      }

   }
}
