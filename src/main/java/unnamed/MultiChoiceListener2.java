/*
 * Handles the confirm button of a multi-choice dialog whose checked flags and items live in a
 * ProgressTask. It collects the labels of checked rows and a "label;ordinal" entry for each. With
 * nothing checked it shows a toast and opens a new ProgressTask with the same callback; otherwise,
 * if a callback is set, it saves the entries as a string set and passes the labels to it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashSet;

public final class MultiChoiceListener2 implements DialogInterface.OnClickListener {

   public final ProgressTask selection;
   public final String[] items;
   public final Context context;

   public MultiChoiceListener2(ProgressTask selection, String[] items, Context context) {
      this.selection = selection;
      this.items = items;
      this.context = context;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      HashSet<String> selectedItems = new HashSet<>();
      HashSet<String> selectedEntries = new HashSet<>();
      ProgressTask selection = this.selection;

      for (int index = 0; index < this.items.length; index++) {
         if (selection.checked[index]) {
            selectedItems.add(this.items[index]);
            // Label "Fruit" with item ordinal 2 gives the entry "Fruit;2".
            StringBuilder builder = new StringBuilder();
            builder.append(this.items[index]);
            builder.append(";");
            builder.append(selection.items[index].ordinal());
            selectedEntries.add(builder.toString());
         }
      }

      if (selectedItems.isEmpty()) {
         Toast.makeText(this.context.getApplicationContext(), 2132018471, Toast.LENGTH_LONG).show();
         ProgressTask retry = new ProgressTask(this.context, selectedItems);
         retry.callback = selection.callback;
         retry.show();
      } else {
         if (selection.callback != null) {
            StringUtils3.saveStringSet(this.context, selectedEntries, 2132020396);
            selection.callback.onSelected(selectedItems);
         }
      }
   }
}
