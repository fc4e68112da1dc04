/*
 * The constructor used fixes the mode. The search constructor takes its spinner from the
 * fragment's dateTypeSpinner, and a non-null search sends every selection to the preference
 * branch, so the controller path is reached only through the other constructor.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

/**
 * Writes the selected spinner text into TASUSER while the table is editing. For the till
 * statistics search (search set), the chosen date type is kept as the position its reset reads
 * back (preference 2132021288).
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   public final NewCustomerController owner;
   public final Spinner spinner;
   public final Frag_StaticStoreSearch search;

   public SpinnerSelectionListener(NewCustomerController owner, Spinner spinner) {
      this.owner = owner;
      this.spinner = spinner;
      this.search = null;
   }

   public SpinnerSelectionListener(Frag_StaticStoreSearch search) {
      this.owner = null;
      this.spinner = search.dateTypeSpinner;
      this.search = search;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if (this.search != null) {
         // The position is stored as a decimal string. apply() updates the in-memory preferences
         // at once and writes them to disk asynchronously.
         PreferenceManager.getDefaultSharedPreferences(search).edit()
                 .putString(search.getString(2132021288), String.valueOf(position)).apply();
         return;
      }
      NewCustomerController table = this.owner;
      ClientDataSet dataSet = table.dataSet;
      // Selections are ignored while the controller is locked, has no edit mode, or is in BROWSE
      // mode.
      if (!table.locked) {
         BrowseMode mode = table.editMode;
         if (mode != null && mode.ordinal() != BrowseMode.BROWSE.ordinal()) {
            table.requestFocusLayout();
            String selected = this.spinner.getSelectedItem().toString();
            // Only a changed value is released and written to the field, so re-selecting the
            // current text does nothing further.
            if (!ColumnRegistry.fieldValueEquals(dataSet, "TASUSER", selected)) {
               NewCustomerController.releaseIfNotEditing(table);
               dataSet.getField("TASUSER").setField(selected);
            }
         }
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
