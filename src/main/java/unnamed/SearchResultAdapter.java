package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

import java.util.HashMap;

/**
 * The search result dialog's list: rows in the dialog's row layout, searched and highlighted on the
 * dialog's fields; a tap on a row hands its values (under the dialog's field names) to
 * rowClickListener.
 */
public final class SearchResultAdapter extends SearchableArrayAdapter {
   public final SearchResultDialog dialog;
   public SettingsListener rowClickListener;

   public SearchResultAdapter(SearchResultDialog dialog, Context context, int rowLayout, ClientDataSet dataSet, String[] tags, SearchView searchView) {
      super(context, rowLayout, dataSet, tags, searchView, dialog.entries);
      this.dialog = dialog;
   }

   @Override
   public void bindView(View view, View rowView, String tag) {
      // Only the row-click button is wired; its background is made semi-transparent, 100 of 255
      // alpha.
      if (tag.equals("ROW_CLICK")) {
         Button button = (Button)view;
         button.getBackground().setAlpha(100);
         button.setOnClickListener(v -> {
            if (moveToRow(rowView) && this.rowClickListener != null) {
               HashMap row = new HashMap();
               for (Object key : this.dialog.entries.keySet()) {
                  row.put(key, this.dataSet.getField((String) key).asString());
               }
               this.rowClickListener.applyParams(row);
            }
         });
      }

   }
}
