/*
 * Builds one header cell per position for a table. Each cell is a horizontal row with a
 * single-line themed label from labels, followed by a one-pixel vertical divider in every column
 * but the last. The last column is found from the adapter's TableSpec count, so labels needs an
 * entry for every position requested.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

public final class TableHeaderAdapter extends BaseArrayAdapter {
   public final Context context;
   public final String[] labels;

   public TableHeaderAdapter(Frag_StaticStoreSearch host, int count, String[] labels) {
      super(host, count);
      this.context = host;
      this.labels = labels;
   }

   @Override
   public final View getView(int position, LinearLayout parent) {
      Context context;
      LinearLayout row = new LinearLayout(context = this.context);
      // Full width with a fixed height of 70 pixels.
      row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
      row.setOrientation(LinearLayout.HORIZONTAL);
      // Content aligns to the end edge and is centered vertically.
      row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
      View divider = new View(context);
      // The divider is one pixel wide and fills the row's height, colored from a resource.
      divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
      divider.setBackgroundColor(context.getResources().getColor(2131099853));
      // Wrapping the context applies the theme's styling to this label only.
      TextView label = new TextView(new ContextThemeWrapper(context, 2132084426));
      label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      label.setSingleLine(true);
      label.setPadding(5, 5, 5, 5);
      label.setText(this.labels[position]);
      row.addView(label);
      // no divider after the last column
      if (position != ((TableSpec) this.spec).count - 1) {
         row.addView(divider);
      }

      return row;
   }
}
